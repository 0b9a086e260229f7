/*
 * Singleton for saving and listing TransactionInfo records through a lazily created AccountDao.
 * When enabled is set, each call opens the DAO before the query and closes it after, so callers
 * need not manage the connection.
 */
package com.lannedor.budget.repository;

import java.util.List;

import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.database2.AccountDao;
import com.lannedor.budget.f.info.TransactionInfo;

public class BudgetRecordRepository extends BaseRepository {
	private AccountDao dao = null;
	private static BudgetRecordRepository instance = new BudgetRecordRepository();
	public static BudgetRecordRepository getInstance() {
		return instance;
	}

	private BudgetRecordRepository() {
		super();
	}

	public int insert(TransactionInfo item) {
		initialize();
		// If insert throws, close() is not reached and the DAO stays open.
		if (enabled)
			dao.open();
		int result = dao.insert(item);
		if (enabled)
			dao.close();

		return result;

	}

	public List<TransactionInfo> getAll() {
		initialize();
		if (enabled)
			dao.open();
		List<TransactionInfo> result = dao.getAll();
		if (enabled)
			dao.close();

		return result;
	}

	/**
	 * Creates the DAO on first use from ServerConfig's context; later calls reuse it.
	 */
	public void initialize() {
		if (dao == null)
			dao = new AccountDao(ServerConfig.getInstance().getContext());
	}
}

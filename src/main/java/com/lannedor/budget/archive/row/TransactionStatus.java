/*
 * Enumerates transaction outcomes and overrides toString() so that each constant prints as a
 * localized label, which TransferItem.toShortText() shows as the state.
 */
package com.lannedor.budget.archive.row;

public enum TransactionStatus {

    SUCCESS, FAIL, IN_Progress, PENDING, ACCEPT, REJECT, RETURN;


    @Override
    public String toString() {
        String s = "";
        switch (this) {
            case SUCCESS:
                s = "موفق";
                break;

            case FAIL:
                s = "نا موفق";
                break;

            case IN_Progress:
                s = "در حال انجام";
                break;

            case PENDING:
                s = "در انتظار";
                break;

            // ACCEPT prints the same label as SUCCESS, so the two cannot be told apart in
            // displayed text.
            case ACCEPT:
                s = "موفق";
                break;

            case REJECT:
                s = "ناموفق";
                break;

            case RETURN:
                s = "برگشت مبلغ";
                break;
        }

        return s;
    }
}

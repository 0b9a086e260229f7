package com.lannedor.budget.fragments.instantsms;

/**
 * Implemented by the host of ServiceSelectionFragment. serviceType is the wage code of the
 * instant SMS service.
 */
public interface ServiceActionListener {
    public void changeService(String wageAmount, int wage);

    public void deactivateService(String serviceType);

    public void renewalService(String serviceType);
}

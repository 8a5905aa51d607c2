/*
 * Keeps one CustomerData in a process-wide instance created on first use, so the screens of a
 * payment flow can share it. The data is null until setCustomerData is called, and each later call
 * replaces it.
 */
package com.selvetor.android.fawryplugin.managers;

import com.selvetor.android.fawryplugin.models.CustomerData;

/**
 * This class holds the customer data of the current payment flow
 */
public class CustomerManager {
    private static CustomerManager instance = null;
    private CustomerData customerData;

    public static CustomerManager getInstance() {
        if (instance == null) {
            instance = new CustomerManager();
        }
        return instance;
    }

    public CustomerData getCustomerData() {
        return customerData;
    }

    public void setCustomerData(CustomerData customerData) {
        this.customerData = customerData;
    }
}

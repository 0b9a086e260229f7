/*
 * The ordinals of these constants index the page arrays in HelpUseAct, so their order sets both
 * the tab order and the default last page.
 */
package com.lannedor.budget.activities.help;

public enum HelpPage{
    SETTINGS, TEJARAT_PAY, TRANSACTION_FOLLOW, LOAN, CHEQUE, CHARITY_DONATION, NEAREST_BRANCH, INTERNET_PACKAGE,
    CHARGE, TRANSFER_PAYA, TRANSFER, PAY_BILL, FLOW, INSTANT_SMS, ADDITIONAL_SERVICE, ARCHIVE_MESSAGE, WIDGET,
    HOME, MANAGE_ACCOUNT, USE_HELP}

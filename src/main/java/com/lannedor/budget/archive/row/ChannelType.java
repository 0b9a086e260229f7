/*
 * Lists the two channels a transfer row can record, online or offline.
 */
package com.lannedor.budget.archive.row;

public enum ChannelType {
    online, offline;
}

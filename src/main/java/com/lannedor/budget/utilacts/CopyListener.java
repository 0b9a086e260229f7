/*
 * Receives the context menu's header text when its copy icon is tapped.
 */
package com.lannedor.budget.utilacts;

public interface CopyListener {
    public void onCopied(String header);
}

/*
 * Delayed runnable from PayBackupPrompt; running it calls finishLogin, which opens LoginAct's next
 * screen.
 */
package com.lannedor.budget.activities;

final class PayFinishTask implements Runnable {

    private final PayBackupPrompt owner;

    private PayFinishTask(PayBackupPrompt owner) {
        this.owner = owner;
    }

    public static Runnable create(PayBackupPrompt owner) {
        return new PayFinishTask(owner);
    }

    @Override
    public void run() {
        owner.finishLogin();
    }
}

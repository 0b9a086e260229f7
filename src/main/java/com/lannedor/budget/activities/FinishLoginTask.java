/*
 * Runnable that LoginBackupPrompt posts with a 500 ms delay; when it runs it calls finishLogin,
 * which opens LoginAct's next screen.
 */
package com.lannedor.budget.activities;

final class FinishLoginTask implements Runnable {

    private final LoginBackupPrompt owner;

    private FinishLoginTask(LoginBackupPrompt owner) {
        this.owner = owner;
    }

    public static Runnable create(LoginBackupPrompt owner) {
        return new FinishLoginTask(owner);
    }

    @Override
    public void run() {
        owner.finishLogin();
    }
}

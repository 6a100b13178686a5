/*
 * Runs SuspendModule.onSuspend on the held module when kind is 0, and onResume for any other kind.
 */
package com.mivario.clashx.service.modules;

public final class SuspendModuleTask implements Runnable {
    public final int kind;
    public final SuspendModule module;

    public SuspendModuleTask(SuspendModule module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: SuspendModule.onSuspend(this.module);
                return;
            default: SuspendModule.onResume(this.module);
                return;
        }
    }
}

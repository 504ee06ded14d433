/*
 * Deletes the stored trace number through the owner's DAO. If the DAO is missing it first asks the
 * owner to open the database, and it runs the work through the owner's database transaction runner
 * wrapped in a DialogTask.
 */
package com.bellera.app.top.uilayer;

class DeleteTracenoRunnable implements Runnable {
    final UICustomerCopyScreen owner;

    public DeleteTracenoRunnable(UICustomerCopyScreen owner) {
        this.owner = owner;

    }

    public static void deleteTracenoTask(DeleteTracenoRunnable o) {
        o.removeTraceno();
    }

    private void removeTraceno() {
        owner.dao.deleteTraceno();
    }

    @Override
    public void run() {
        if (owner.dao == null) {
            owner.initialiseDB();
        }
        if (owner.dao != null) {
            owner.database.runInTransaction(new DialogTask(7, this));
        }

    }
}

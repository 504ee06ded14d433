/*
 * Runnable that empties every table of the SoftPosDatabase bound to SoftPosSession.appContext.
 * Both run and dispatch route through the selector-guarded clearDatabase, so the tables are
 * cleared only when the selector passes that check.
 */
package orion.acquila.libra.core;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

public class FailureTriggerDatabaseClearTask implements Runnable {
    final FailureTrigger target;

    public FailureTriggerDatabaseClearTask(FailureTrigger failureTrigger) {
        target = failureTrigger;
    }
    
    private Object clearDatabase(int selector,Object...args){
    	 // the body only runs for the matching selector
    	 if (selector % (DispatchSeed.value() ^ 0xf9edff39) != 992) {
             return null;
         }
    	 Context context = SoftPosSession.appContext;
    	 SoftPosDatabase.getInstance(context).clearAllTables();
    	return null;
    }

	@Override
	public void run() {
		clearDatabase(42914);
		
	}

	public Object dispatch(int selector, Object... args) {
		return clearDatabase(selector,args);
	}

}

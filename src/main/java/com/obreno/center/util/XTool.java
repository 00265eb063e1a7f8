/*
 * Throttles repeated actions: IsOperateSafeTime returns true at most once per 500 ms, timed from
 * the last call that returned true.
 */
package com.obreno.center.util;

public class XTool {
    private static ISafeOperater timSafeOperater = new TimeSafeOperater();
    public static boolean IsOperateSafeTime(){
        return timSafeOperater.isSafeOperater();
    }
    private static interface ISafeOperater{
        boolean isSafeOperater();
    }
    
    private static class TimeSafeOperater implements ISafeOperater{
        /**
         * Static and shared by all callers; starting at 0 makes the first call return true.
         */
        private static long LastOperateTime = 0;
        private static int SAFE_TIME = 500;
        @Override
        public boolean isSafeOperater() {
            boolean r = false; 
            // Calls inside the window return false without moving the timestamp, e.g. calls 0, 300
            // and 600 ms after an accepted one give false, false, true.
            if(System.currentTimeMillis()-LastOperateTime<SAFE_TIME){
                r = false;
            }else{
                LastOperateTime = System.currentTimeMillis();
                r = true;
            }
            return r;
        }
        
    }
}

/*
 * Runs repeating timers on a Handler. setTimer cancels any pending timer with the same id, then
 * posts a message due delay ms later, carrying the delay in arg1. handleMessage reschedules that
 * id before calling the listener, so it fires every delay until killTimer.
 */
package com.fentalin.lifestyle;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public class TimerHandler extends Handler
{
    public interface OnTimerListener
    {
        void onTimer(int id); 
    }

    OnTimerListener m_listener;
    
    public TimerHandler(OnTimerListener listener)
    {
        m_listener = listener;
    }
    
    public void setTimer(int id, int delay)
    {
        killTimer(id);            
        Message msg = obtainMessage(id, m_listener);
        msg.arg1 = delay;
        sendMessageAtTime(msg, SystemClock.uptimeMillis() + delay);
    }
    
    public void killTimer(int id)
    {
        removeMessages(id, m_listener);        
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        setTimer(msg.what, msg.arg1);
        m_listener.onTimer(msg.what);
    }
}

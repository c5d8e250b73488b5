package com.neusoft.unieap.service.monitor.error;

/**
 * An error that can report itself and carry related objects.
 */
public interface IError
{
   public void handle();
   public void relateObject(Object obj);
}

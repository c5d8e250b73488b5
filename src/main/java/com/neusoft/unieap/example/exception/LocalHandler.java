/*
 * Fills in ExampleHandler's two protected hooks: the handling way, fixed to Constants.LOCAL_WAY,
 * and the handler class name.
 */
package com.neusoft.unieap.example.exception;

/***********************************************************
 * <p>文件描述：     局部异常处理者类</p>
 */
public class LocalHandler extends ExampleHandler
{
    /***********************************************************
     *<p>功能描述：    此方法定义进行异常处理所采用的方式</p>
     */
    protected int getWay()
    {
        return Constants.LOCAL_WAY;
    }
    /***********************************************************
     *<p>功能描述：    此方法定义处理异常的类名</p>
     */
    protected String getHandlerClass()
    {
        // getClass() gives the runtime class, so a subclass reports its own name.
        return this.getClass().getName();
    }
}

/*
 * Fills in ExampleHandler's two protected hooks: the handling way, fixed to Constants.GLOBAL_WAY,
 * and the handler class name.
 */
package com.neusoft.unieap.example.exception;

/***********************************************************
 * <p>文件描述：     全局异常处理者类</p>
 */
public class GlobalHandler extends ExampleHandler
{
    /***********************************************************
     *<p>功能描述：    此方法定义进行异常处理所采用的方式</p>
     */
    protected int getWay()
    {
        return Constants.GLOBAL_WAY;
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

/*
 * Serves the menu authorization copy and undo requests. Each handler reads a Map from the request
 * and pulls the source menu, source actor, target menu and target actors by the AuthcopyInterface
 * key constants. It passes them to the one shared PageAuthcopy and writes a null output object
 * back. Both handlers lock that same instance, so copies and undos from different requests run one
 * at a time.
 */
package com.neusoft.unieap.example.permissionconf.authcopy.toollistener;

import com.neusoft.unieap.example.permissionconf.authcopy.AuthcopyInterface;
import com.neusoft.unieap.example.permissionconf.authcopy.PageAuthcopy;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 菜单授权复制的命令类
 */

public class PageAuthcopyCommand extends DispatchCommand {
    // the tool listener creates a command for each request: undo, a later request, needs the copy that copyauth ran on
    private static final AuthcopyInterface pageAuthcopy = new PageAuthcopy();

    public void copyauth(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The input must be a Map; a missing key simply passes null on to the copy or undo.
        Map mp = (Map)super.readInputObject(request);
        String activityID = (String)mp.get(AuthcopyInterface.activityID);
        String actor = (String)mp.get(AuthcopyInterface.actor);
        String aimActivityID = (String)mp.get(AuthcopyInterface.aimActivityID);
        // The target actors must arrive as a String array, or this cast throws ClassCastException.
        String[] aimActors = (String[])mp.get(AuthcopyInterface.aimActors);
        String result = null;
        try{
            // Locking the static instance keeps one request's copy from interleaving with another
            // request's copy or undo on it.
            synchronized (pageAuthcopy) {
                pageAuthcopy.copyauth(activityID, actor, aimActivityID, aimActors);
            }
            if (result == null) {
                super.writeOutputObject(response, null);
                return;
            }
        }catch(Exception e){
            throw e;
        }
        super.writeOutputObject(response, null);
    }
    public void undo(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map mp = (Map)super.readInputObject(request);
        String activityID = (String)mp.get(AuthcopyInterface.activityID);
        String actor = (String)mp.get(AuthcopyInterface.actor);
        String aimActivityID = (String)mp.get(AuthcopyInterface.aimActivityID);
        String[] aimActors = (String[])mp.get(AuthcopyInterface.aimActors);
        String result = null;
        try{
            synchronized (pageAuthcopy) {
                // Uses the same lock as copyauth, so an undo cannot start while a copy is still
                // running.
                pageAuthcopy.undo(activityID, actor, aimActivityID, aimActors);
            }
            if (result == null) {
                super.writeOutputObject(response, null);
                return;
            }
        }catch(Exception e){
            throw e;
        }
        super.writeOutputObject(response, null);
    }
}

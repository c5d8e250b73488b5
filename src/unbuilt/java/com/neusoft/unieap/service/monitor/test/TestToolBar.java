/*
 * Toolbar with add, start and search buttons, added in that order. Each button's listener comes
 * from an ActionManager static factory that is given the owning TestFrame. The frame field is set
 * before init runs because the factories receive it.
 */
package com.neusoft.unieap.service.monitor.test;

import javax.swing.JButton;
import javax.swing.JToolBar;

public class TestToolBar extends JToolBar {
    private TestFrame frame = null;
    public TestToolBar(TestFrame frame) {
        this.frame = frame;
        this.init();
    }

    private void init() {
        JButton addbtn = new JButton("add");
        addbtn.addActionListener(ActionManager.getAddAction(frame));
        this.add(addbtn);
        
        JButton startbtn = new JButton("start");
        startbtn.addActionListener(ActionManager.getStartAction(frame));
        this.add(startbtn);
        
        JButton searchbtn = new JButton("search");
        searchbtn.addActionListener(ActionManager.getSearchAction(frame));
        this.add(searchbtn);
    }

}

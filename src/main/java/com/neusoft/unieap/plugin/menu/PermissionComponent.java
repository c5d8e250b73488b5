package com.neusoft.unieap.plugin.menu;

/**
 * The earlier plug-in's name for com.neusoft.unieap.comp.menu.PermissionComponent.
 */
public class PermissionComponent extends com.neusoft.unieap.comp.menu.PermissionComponent {
}

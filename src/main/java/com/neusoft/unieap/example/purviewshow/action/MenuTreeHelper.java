/*
 * Same tree helper as the configuration page, always built with page permissions off through the
 * one-argument constructor.
 */
package com.neusoft.unieap.example.purviewshow.action;

import com.neusoft.unieap.comp.menu.MenuRepository;

/**
 * 权限查看页面的菜单树，同权限配置页面
 */
public class MenuTreeHelper extends com.neusoft.unieap.example.purview.action.MenuTreeHelper {

	public MenuTreeHelper(MenuRepository repository) {
		super(repository);
	}
}

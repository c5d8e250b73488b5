/*
 * Handles menu entries as tree resources, converting between HTTP request parameters and
 * MenuComponent objects in both directions and guarding renames against duplicate names.
 * Persistence comes from the superclass: updateResource checks for a name clash through
 * getResourceDao() and only then hands off to super.updateResource.
 */
package com.neusoft.unieap.service.resourcemanager.service.impl;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.resourcemanager.exception.ResourceException;
import com.neusoft.unieap.service.resourcemanager.model.IResource;
import com.neusoft.unieap.service.resourcemanager.util.ResourceManagerUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class MenuResourceService extends AbstractTreeResourceService {

	/**
	 * Map keys are the request parameter names that getResourceFromRequest reads; for example the
	 * component's name goes out as menuName and its title as menuTitle. parentName is read from
	 * requests but not emitted here.
	 */
	public Map getPropertyMapFromResource(IResource resource) throws ResourceException {
		MenuComponent menuComponent = (MenuComponent)resource;
		Map map = new HashMap();
		map.put("menuName",menuComponent.getName());
		map.put("oldName",menuComponent.getOldName());
		map.put("menuTitle",menuComponent.getTitle());
		map.put("image",menuComponent.getImage());
		map.put("description",menuComponent.getDescription());
		map.put("target",menuComponent.getTarget());
		map.put("location",menuComponent.getLocation());
		map.put("altImage",menuComponent.getAltImage());
		map.put("chief",menuComponent.getChief());
		return map;
	}

	public IResource getResourceFromRequest(HttpServletRequest request) throws ResourceException {
		MenuComponent menuComponent = new MenuComponent();
		menuComponent.setName(request.getParameter("menuName"));
		menuComponent.setOldName(request.getParameter("oldName"));
		menuComponent.setTitle(request.getParameter("menuTitle"));
		menuComponent.setImage(request.getParameter("image"));
		menuComponent.setDescription(request.getParameter("description"));
		menuComponent.setTarget(request.getParameter("target"));
		menuComponent.setLocation(request.getParameter("location"));
		menuComponent.setAltImage(request.getParameter("altImage"));
		menuComponent.setChief(request.getParameter("chief"));
		menuComponent.setParentName(request.getParameter("parentName"));
		return menuComponent;
	}

	/**
	 * Stores the rootID request parameter in the resource context under the key rootID, then
	 * returns the resource context held by OrgnizationContextHolder.
	 */
	public Map generateResourceContextFromRequest(HttpServletRequest request)
			throws ResourceException {
		String applicationName = request.getParameter("rootID");
		ResourceManagerUtil.putObjectToResourceContext("rootID", applicationName);
		return OrgnizationContextHolder.getContext().getResourceContext();
	}
	
	public void updateResource(IResource resource) throws ResourceException{
		MenuComponent updatedMenu = (MenuComponent) resource;
		// Only a change of name triggers the lookup, and a rename that differs only in letter
		// case, such as Home to HOME, skips it. If a menu already exists under the new name, the
		// update is refused with a ResourceException saying the menu name must be unique, before
		// anything is written.
		if(!updatedMenu.getOldName().equalsIgnoreCase(updatedMenu.getName())){
			IResource menu = getResourceDao().getResourceByID(((MenuComponent)resource).getName());
			if(menu!=null){
				throw new ResourceException("菜单名必须唯一!");
			}
		}
		super.updateResource(resource);
	}

}

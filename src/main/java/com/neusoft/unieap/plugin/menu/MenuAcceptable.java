/*
 * The storage contract behind the menu repository: load fills the menu tree, insert, update and
 * delete apply single changes, and save makes them permanent. MenuPlugIn creates an implementation
 * by reflection and hands it to the repository.
 */
package com.neusoft.unieap.plugin.menu;

public interface MenuAcceptable {
	public abstract void update(MenuComponent menuComponent) throws MenuOperationException;

	public abstract void insert(MenuComponent menuComponent) throws MenuOperationException;

	public abstract void delete(MenuComponent menuComponent) throws MenuOperationException;

	public abstract void load() throws MenuOperationException;

	public abstract void save() throws MenuOperationException;
}

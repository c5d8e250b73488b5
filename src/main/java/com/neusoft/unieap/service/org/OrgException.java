package com.neusoft.unieap.service.org;

/**
 * Exception thrown by the organization service.
 */

public class OrgException extends Exception {
  /**
   * The following constant defines an object from the organization model, 
   * that can be related to this particular exception.
   */
      
  /**
   * Exception relates to a user
   */
  public static final int ORG_OBJ_USER = 0;

  /**
   * Exception relates to a role
   */
  public static final int ORG_OBJ_ROLE = 1;

  /**
   * Exception relates to a unit
   */
  public static final int ORG_OBJ_UNIT = 2;

  /**
   * Exception relates to other database objects
   */
  public static final int ORG_OBJ_OTHER = 3;


  /**
   * The following constant defines a type of action the exception occurred.
   */
      
  /**
   * Exception occurred when inserting data into the database
   */
  public static final int ORG_ACT_INSERT = 0;

  /**
   * Exception occurred when deleting data from the database
   */
  public static final int ORG_ACT_DELETE = 1;

  /**
   * Exception occurred when updating data in the database
   */
  public static final int ORG_ACT_UPDATE = 2;

  /**
   * Exception occurred when selecting data from the database
   */
  public static final int ORG_ACT_SELECT = 3;

  /**
   * Exception occurred when committing changes
   */
  public static final int ORG_ACT_COMMIT = 4;

  /**
   * Exception occurred in a unit operation
   */
  public static final int ORG_ACT_UNIT = 5;

  /**
   * Exception occurred in a role operation
   */
  public static final int ORG_ACT_ROLE = 6;

  // Error type
  private int orgObject = -1;
  // Action type
  private int orgAction = -1;
  /**
   * The name of the role/person/unit that relate to the exception.
   */
  private String name = null;
  /**
   * constructor
   * @param object     int, object parameter
   * @param action     int, the action to be performed
   * @param name       String, the name of the role/person/unit
   */
  public OrgException(int object, int action, String name) {
    // This is the only constructor. It implicitly calls the no-arg Exception constructor, so
    // getMessage() returns null and handlers must read object, action and name instead. object is
    // expected to be an ORG_OBJ_ value and action an ORG_ACT_ value, but neither is checked.
    this.orgObject = object;
    this.orgAction = action;
    this.name = name;
  }

  /**
   * get the name of the role/person/unit ,that relate to the exception
   * @return    String, the name of the role/person/unit
   */
  public String getName() {
    // Returns null when the constructor was given null.
    return this.name;
  }

  /**
   * get the type of the object that relates to the exception
   * @return    int, the type of operate object
   */
  public int getObject() {
    // The -1 field default never shows here, because the only constructor always overwrites it.
    return this.orgObject;
  }

  /**
   * get the type of the action that relates to the exception
   * @return    int, the type of action
   */
  public int getAction() {
    return this.orgAction;
  }
    
}

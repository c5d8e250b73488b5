/*
 * Backs the Person document type with XmlBeans' complex-content store. The outer class manages the
 * Person root element, and the nested PersonImpl manages an ordered, repeating list of Scenario
 * children. Each accessor locks the object's monitor and checks that the object is still attached
 * before touching the store. Indexed reads and writes of Scenario need an existing position and
 * throw IndexOutOfBoundsException otherwise. Insert, add and remove change the list itself.
 */
package com.neusoft.unieap.workshop.template.pagenavi.impl;

import com.neusoft.unieap.workshop.template.pagenavi.PersonDocument;
import com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML Person document.
 *
 * This is a complex type.
 */
public class PersonDocumentImpl extends XmlComplexContentImpl implements PersonDocument
{
    
    /**
     * Receives the SchemaType picked by the type system; the superclass keeps it as this object's
     * type.
     */
    public PersonDocumentImpl(SchemaType sType)
    {
        super( sType );
    }
    
    /**
     * Namespace-qualified key for the root element; lookups match both the namespace and the local
     * name.
     */
    private static final QName PERSON$0 =
        new QName( "http://www.neusoft.com/unieap/workshop/template/pagenavi",
                   "Person" );
    
    /**
     * An XML Person element.
     *
     * This is a complex type.
     */
    public static class PersonImpl extends XmlComplexContentImpl implements PersonDocument.Person
    {
        
        /**
         * Built like the outer document, but with the SchemaType of the Person element.
         */
        public PersonImpl(SchemaType sType)
        {
            super( sType );
        }
        
        /**
         * Key for each Scenario child; every list operation in PersonImpl counts and indexes only
         * elements with this name.
         */
        private static final QName SCENARIO$0 =
            new QName( "http://www.neusoft.com/unieap/workshop/template/pagenavi",
                       "Scenario" );
        
        /**
         * Gets array of all "Scenario" elements
         */
        public ScenarioDocument.Scenario[] getScenarioArray()
        {
            synchronized( monitor() )
            {
                check_orphaned();
                // Collects every Scenario child in document order into a list, then copies it into
                // a typed array; with no Scenario children the result is an empty array, not null.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users( SCENARIO$0, targetList );
                ScenarioDocument.Scenario[] result = new ScenarioDocument.Scenario[targetList.size()];
                targetList.toArray( result );
                return result;
            }
        }
        
        /**
         * Gets ith "Scenario" element
         */
        public ScenarioDocument.Scenario getScenarioArray( int i )
        {
            synchronized( monitor() )
            {
                check_orphaned();
                ScenarioDocument.Scenario target = null;
                // Position i counts only Scenario children, so other kinds of element never shift
                // the index.
                target = (ScenarioDocument.Scenario) get_store().find_element_user( SCENARIO$0,
                                                                                    i );
                // A null from the store means i is past the end (for example, i = 3 when three
                // elements occupy 0 to 2), and this is reported as IndexOutOfBoundsException
                // rather than returned as null.
                if( target == null )
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Scenario" element
         */
        public int sizeOfScenarioArray()
        {
            synchronized( monitor() )
            {
                check_orphaned();
                // Asks the store for the count on each call; no count is cached here.
                return get_store().count_elements( SCENARIO$0 );
            }
        }
        
        /**
         * Sets array of all "Scenario" element
         */
        public void setScenarioArray( ScenarioDocument.Scenario[] scenarioArray )
        {
            synchronized( monitor() )
            {
                check_orphaned();
                // Replaces the whole Scenario list with the array's contents, adding or removing
                // elements so that the resulting count equals the array length.
                arraySetterHelper( scenarioArray, SCENARIO$0 );
            }
        }
        
        /**
         * Sets ith "Scenario" element
         */
        public void setScenarioArray( int i, ScenarioDocument.Scenario scenario )
        {
            synchronized( monitor() )
            {
                check_orphaned();
                ScenarioDocument.Scenario target = null;
                // Only an existing position can be overwritten; unlike setPerson this never
                // appends, so a new slot must first come from addNewScenario or insertNewScenario.
                target = (ScenarioDocument.Scenario) get_store().find_element_user( SCENARIO$0,
                                                                                    i );
                if( target == null )
                {
                    throw new IndexOutOfBoundsException();
                }
                // Overwrites the content of the element at i with the argument's content.
                target.set( scenario );
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Scenario" element
         */
        public ScenarioDocument.Scenario insertNewScenario( int i )
        {
            synchronized( monitor() )
            {
                check_orphaned();
                ScenarioDocument.Scenario target = null;
                // The new empty element takes position i, and the one previously there moves to i
                // + 1; inserting at 0 into two Scenarios puts the new one first and the old ones
                // at 1 and 2.
                target = (ScenarioDocument.Scenario) get_store().insert_element_user( SCENARIO$0,
                                                                                      i );
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Scenario" element
         */
        public ScenarioDocument.Scenario addNewScenario()
        {
            synchronized( monitor() )
            {
                check_orphaned();
                ScenarioDocument.Scenario target = null;
                // Appends after the last Scenario, so its index equals the value
                // sizeOfScenarioArray() had before the call.
                target = (ScenarioDocument.Scenario) get_store().add_element_user( SCENARIO$0 );
                return target;
            }
        }
        
        /**
         * Removes the ith "Scenario" element
         */
        public void removeScenario( int i )
        {
            synchronized( monitor() )
            {
                check_orphaned();
                // Removes the ith Scenario; later ones move down one position, so any index held
                // from before the call now points one element further on.
                get_store().remove_element( SCENARIO$0, i );
            }
        }
        
    }
    
    /**
     * Gets the "Person" element
     */
    public PersonDocument.Person getPerson()
    {
        synchronized( monitor() )
        {
            check_orphaned();
            PersonDocument.Person target = null;
            // Returns the first Person child, or null when the document has no root yet.
            target = (PersonDocument.Person) get_store().find_element_user( PERSON$0, 0 );
            if( target == null )
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Person" element
     */
    public void setPerson( PersonDocument.Person person )
    {
        synchronized( monitor() )
        {
            check_orphaned();
            PersonDocument.Person target = null;
            // Reuses an existing Person root and appends one only when absent, so repeated calls
            // keep a single root.
            target = (PersonDocument.Person) get_store().find_element_user( PERSON$0, 0 );
            if( target == null )
            {
                target = (PersonDocument.Person) get_store().add_element_user( PERSON$0 );
            }
            target.set( person );
        }
    }
    
    /**
     * Appends and returns a new empty "Person" element
     */
    public PersonDocument.Person addNewPerson()
    {
        synchronized( monitor() )
        {
            check_orphaned();
            PersonDocument.Person target = null;
            // Appends without checking for an existing root; a second Person added this way is not
            // returned by getPerson, which reads index 0.
            target = (PersonDocument.Person) get_store().add_element_user( PERSON$0 );
            return target;
        }
    }
}

package model.vector;

import java.io.Serializable;
import java.util.Vector;

/**
 * Catalog. This class holds the description and fields
 * of a single catalog from the emerge database. The emerge
 * database can have mulitple catalogs. Emmerge has one (1)
 * and only 1 (1) mastercatalog. Mastercatalog is more of
 * glob and pglob interface then a simple cgi-bin query.
 * Mastercatalog requires an order by statement but this 
 * class will handle all details of this requirement. 
 * <p>
 * Catalog will hold the following meta data
 * <ol>
 *    <li>Catalog description key</li>
 *    <li>Catalog name used by the emerge database(ipac table name)</li>
 *    <li>Catalog description used for UI display</li>
 *    <li>List of all catalog fields in the catalog metat data (file)</li>
 * </ol>
 */

public class Catalog implements Serializable {
   
   /**
    * Fixed so that catalogs serialized earlier can still be read; changing it breaks those stored
    * instances.
    */
   static final long serialVersionUID = -3011197623760916353L;

   private String _id         = null;
   private String _name       = null;
   private String _desc       = null;
   private  Vector _fields     = null;

   public Catalog() {
      // Only the field list is created here. The id, name and description stay null until their
      // setters are called.
      _fields     = new Vector();
   }

   public void setId(String s) {
      _id = s;
   }

   public void setName(String s) {
      _name = s;
   }
   
   public void setDescription(String s) {
      _desc = s;
   }

   public String getId() {
      return _id;
   }

   public String getName() {
      return _name;
   }
   
   public String getDescription() {
      return _desc;
   }
   
   public void addColumn(CatalogField cat) {
      _fields.addElement(cat);
   }

   public Vector getColumns() {
      // Returns the stored Vector itself, so the caller's changes alter this catalog's columns.
      return _fields;
   }

   public CatalogField getColumn(int index)
      throws ArrayIndexOutOfBoundsException {
      // The index must be between 0 and size-1. Every element is cast to CatalogField, so only
      // those should be added.
      return (CatalogField)_fields.elementAt(index);
   }

   /**
    * Equality and the hash code depend only on the name, and setName() must be called first, since
    * a null _name throws NullPointerException here.
    */
   public boolean equals(Object obj) {
      if (!(obj instanceof Catalog)) return false;
      String name = ((Catalog)obj).getName();
      return _name.equals(name);
   }

   public int hashCode() {
      return _name.hashCode();
   }
}

package model.vector;

import java.io.Serializable;

/**
 * CatalogField. This class maintains the information
 * about a single catalog field (column).
 * <p>
 * Catalog field will hold the following meta data
 * <ol>
 *    <li>Catalog field name</li>
 *    <li>Catalog field name used for UI display (may be same as above)</li>
 *    <li>Tool tip/Description of this field</li>
 *    <li>The units in which the data is displayed</li>
 *    <li>The format of the data for the UI display</li>
 *    <li>Is this the Ra field?</li>
 *    <li>Is this the Dec field?</li>
 *    <li>Is this field searchable through the file textInput box?</li>
 *    <li>Is this a field that can be selected in a cvsdownload?</li>
 * </ol>
 */

public class CatalogField implements Serializable {
   
	/**
	 * Fixed so that fields serialized earlier can still be read; changing it breaks those stored
	 * instances.
	 */
	static final long serialVersionUID = -3011197613760916353L;

	/**
	 * All strings stay null and all flags false until their setters are called.
	 */
	private String _name     = null;
   private String _UIname   = null;
   private String _UIdesc   = null;
   private String _UIunit   = null;
   private String _UIfmt    = null;
   private boolean _UIsearchable = false;
   private boolean _UIselection  = false;
   /**
    * The RA and Dec flags are set independently, and nothing here prevents both being true on one
    * field.
    */
   private boolean _isRA = false;
   private boolean _isDec = false;

   public CatalogField() {
   }

   public void setName(String s) {
      _name = s;
   }

   public String getName() {
      return _name;
   }
   
   public void setUIName(String s) {
      _UIname = s;
   }

   public String getUIName() {
      return _UIname;
   }
   
   public void setUIDescription(String s) {
      _UIdesc = s;
   }

   public String getUIDescription() {
      return _UIdesc;
   }

   public void setUIUnit(String s) {
      _UIunit = s;
   }

   public String getUIUnit() {
      return _UIunit;
   }

   public void setUIFmt(String s) {
      _UIfmt = s;
   }

   public String getUIFmt() {
      return _UIfmt;
   }

   public void setRAFlag(boolean b) {
      _isRA = b;
   }

   public boolean isRA() {
      return _isRA;
   }

   public void setDecFlag(boolean b) {
      _isDec = b;
   }

   public boolean isDec() {
      return _isDec;
   }

   /**
    * The searchable and selection flags are also independent of each other and of the RA/Dec
    * flags.
    */
   public void setUISearchableFlag(boolean b) {
      _UIsearchable = b;
   }

   public boolean getUISearchableFlag() {
      return _UIsearchable;
   }

   public void setUISelectionFlag(boolean b) {
      _UIselection = b;
   }

   public boolean getUISelectionFlag() {
      return _UIselection;
   }
   
   /**
    * Equality and the hash code depend only on the name, and setName() must be called first, since
    * a null _name throws NullPointerException here.
    */
   public boolean equals(Object obj) {
      if (!(obj instanceof CatalogField)) return false;
      String name = ((CatalogField)obj).getName();
      return _name.equals(name);
   }

   public int hashCode() {
      return _name.hashCode();
   }

}

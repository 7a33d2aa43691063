/*
 * Offers four speed bands, "1" to "4", as choices and turns each selected band into a range
 * constraint on db_table/db_name. Band 1 is 700 to 1700, 2 is 1700 to 2800, 3 is 2800 to 5000 and
 * 4 is 5000 to 8000. Any selection also adds a separate constraint requiring
 * OBS_TABLE.AOTNAME_FIELD to be "SWS01".
 */
package form.elements;

import form.ConstrainsQuery;
import form.MeaninglessQueryException;

import java.util.Enumeration;
import java.util.Vector;

import model.fields.Field;
import model.vector.ConstraintVector;
import model.vector.QueryVector;

public class SWSSpeed extends HPDPChoiceConstrainor implements ConstrainsQuery{

  public SWSSpeed(String table, String field, String not_in_table, String not_in_field){
    super(table, field, not_in_table, not_in_field, new Vector());
    super.add("1");
    super.add("2");
    super.add("3");
    super.add("4");
    
  }

  public SWSSpeed(String table, String field, String not_in_table){
    // Passes an empty string as the not-in field.
    this(table, field, not_in_table, "");
  }

  
  public QueryVector getConstraints() throws MeaninglessQueryException{
    QueryVector qV_return = new QueryVector();
    Vector selected = choice.getSelectedItems();
    ConstraintVector cV; 
    if(selected.size() > 0){
      cV = new ConstraintVector();
      Enumeration enumeration = selected.elements();
      while(enumeration.hasMoreElements()){
        // Each selected item must be a numeric string, otherwise Integer parsing throws
        // NumberFormatException; numbers outside 1 to 4 fall to the default case and add nothing.
        int k = new Integer((String)enumeration.nextElement()).intValue();
        switch(k){
          case(1):
              cV.addElement(new Field(db_table, db_name, new Integer(700), new Integer(1700)));
          break;
          case(2):
              cV.addElement(new Field(db_table, db_name, new Integer(1700), new Integer(2800)));
          break;
          case(3):
              cV.addElement(new Field(db_table, db_name, new Integer(2800), new Integer(5000)));
          break;
          case(4):
              cV.addElement(new Field(db_table, db_name, new Integer(5000), new Integer(8000)));
            break;
          default:
            break;
        }
      }
      // Selecting "2" and "4" gives one ConstraintVector with the ranges 1700 to 2800 and 5000 to
      // 8000, followed by a second ConstraintVector holding the SWS01 test.
      qV_return.addElement(cV);
    }      
    if (selected.size()>0){
      cV = new ConstraintVector();
      cV.addElement(new Field("OBS_TABLE", "AOTNAME_FIELD", "SWS01"));
      qV_return.addElement(cV);
      return qV_return;
    }  
    return qV_return;
    }
}

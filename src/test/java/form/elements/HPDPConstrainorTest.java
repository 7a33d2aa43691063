/*
 * Reaches the running archive's JDBC connection through private fields and turns the TABLE_NAME
 * column of two catalogue tables into CHAR(30), so ids come back padded with blanks.
 * HPDPConstrainor must still find the catalogue and build an HPDPButtonWindowConstrainor as its
 * second element. The finally block turns the columns back into VARCHAR(30) and trims them, so
 * later tests see the ids as before.
 */
package form.elements;

import static org.junit.Assert.assertEquals;

import ida.StandIn;

import java.lang.reflect.Field;
import java.sql.Statement;

import org.junit.Test;

public class HPDPConstrainorTest {

  /**
   * Reads a private field by reflection; pass null for o to read a static field.
   */
  private static Object field(Class k, Object o, String name) throws Exception {
    Field f = k.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  /** Catalogue ids in fixed-width columns, as an archive may keep them, come padded with blanks. */
  @Test
  public void setFindsItsCatalogueWhoseIdIsPadded() throws Exception {
    StandIn.start();
    // The static "running" server first, then the "archive" field of that instance.
    Object archive = field(archive.ArchiveServer.class, field(archive.ArchiveServer.class, null, "running"), "archive");
    Statement db = ((java.sql.Connection) field(archive.Archive.class, archive, "db")).createStatement();
    String[] tables = { "CATALOGUES", "CATALOGUE_COLUMNS" };
    try {
      for (int i = 0; i < tables.length; i++)
        db.execute("ALTER TABLE " + tables[i] + " ALTER COLUMN TABLE_NAME CHAR(30)");
      HPDPConstrainor hpdp = new HPDPConstrainor(null);
      assertEquals(HPDPButtonWindowConstrainor.class, hpdp.constrainors.elementAt(1).getClass());
    } finally {
      for (int i = 0; i < tables.length; i++) {
        db.execute("ALTER TABLE " + tables[i] + " ALTER COLUMN TABLE_NAME VARCHAR(30)");
        // Trimming removes the blanks the CHAR columns may have left in the ids.
        db.execute("UPDATE " + tables[i] + " SET TABLE_NAME = TRIM(TABLE_NAME)");
      }
    }
  }
}

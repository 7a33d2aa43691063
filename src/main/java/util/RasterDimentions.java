package util;

/**
 * Class containing m and n (rows and column) values for matrixed
 * raster, that is raster data showing a 2-D flattened array
 * structure.
 */

 class RasterDimentions { public int m;
                         /**
                          * m rows and n columns. dm and dn are stored as given, without checks.
                          */
                         public int n;
                         public int dm;
                         public int dn;

     RasterDimentions( int m, int n, int dm, int dn ) {
         this.m = m;
         this.n = n;
         this.dm = dm;
         this.dn = dn;
     }

}

-- Publications and highly processed data products of the archive server stand-in.

INSERT INTO PUB_INFO_TABLE VALUES
 (1997, 'J', '1997A&A...315L.269C', 'Mid-infrared imaging and CVF spectroscopy of the planetary nebula NGC 6543',
  'Astronomy and Astrophysics', '315', 'L269', 1, NULL, NULL),
 (1999, 'J', '1999A&A...343..889P', 'Polarised dust emission from the shell of NGC 6543',
  'Astronomy and Astrophysics', '343', '889', 0, NULL, NULL),
 (1998, 'P', '1998ESASP.427..521L', 'The ISO spectral survey of Orion KL: first results',
  'ESA Special Publication', '427', '521', 1, 'The Universe as Seen by ISO', 'P. Cox, M.F. Kessler');

INSERT INTO PUB_OBS_TABLE VALUES
 (2400711, '1997A&A...315L.269C'), (2400710, '1997A&A...315L.269C'), (2400711, '1999A&A...343..889P'),
 (2400712, '1999A&A...343..889P'), (8700203, '1998ESASP.427..521L'), (8700204, '1998ESASP.427..521L');

INSERT INTO PUB_AUTHOR_TABLE VALUES
 ('1997A&A...315L.269C', 1, 'Cernicharo, J.'), ('1997A&A...315L.269C', 2, 'Cesarsky, D.'),
 ('1997A&A...315L.269C', 3, 'Boulanger, F.'), ('1997A&A...315L.269C', 4, 'Cox, P.'),
 ('1997A&A...315L.269C', 5, 'Pagani, L.'), ('1997A&A...315L.269C', 6, 'Sauvage, M.'),
 ('1999A&A...343..889P', 1, 'Perrin, J.-M.'), ('1999A&A...343..889P', 2, 'Sivan, J.-P.'),
 ('1998ESASP.427..521L', 1, 'Lutz, D.'), ('1998ESASP.427..521L', 2, 'Cox, P.'), ('1998ESASP.427..521L', 3, 'Wright, C.');

INSERT INTO HPDP_TABLE VALUES
 (1, 'URDTN/pncvf.txt', 'CAM CVF spectral maps of planetary nebulae', 'PNCVF',
  'Cernicharo, J.; Cesarsky, D.', 'CIA 5.0', '2002-06-30',
  'Edges of the CVF scans are affected by transients.',
  'Dark subtraction, deglitching, transient correction, flat fielding, CVF spectra per pixel.',
  'One FITS cube per observation.', NULL, '0'),
 (2, '2003ApJS..147..379S', 'Spectral atlas of bright infrared sources', 'SPECATLAS',
  'Sloan, G.C.; Kraemer, K.E.; Price, S.D.', 'SWS IA3 10.1', '2003-05-12',
  'Band edges were joined by scaling the shorter band.',
  'Pipeline products re-reduced, bands stitched, spectra resampled to a common grid.',
  'One FITS table per observation; a postcard and an atlas page per spectrum.',
  'We present a uniformly processed atlas of the spectra of the brightest infrared sources.
The spectra were re-reduced from the pipeline products and joined across the bands.', '1');

INSERT INTO HPDP_FILES_TABLE VALUES
 (2400711, 1, 'hpdp/pncvf/cvf_urd_02400711.fits', '5760', NULL, NULL),
 (2400711, 2, 'hpdp/specatlas/atlas_urd_02400711.fits', '5760', '02400711_postcard.png', '02400711_atlas.txt'),
 (2400712, 1, 'hpdp/pncvf/cvf_urd_02400712.fits', '5760', NULL, NULL),
 (8700203, 2, 'hpdp/specatlas/atlas_urd_08700203.fits', '5760', '08700203_postcard.png', '08700203_atlas.txt'),
 (33000915, 2, 'hpdp/specatlas/atlas_urd_33000915.fits', '5760', '33000915_postcard.png', '33000915_atlas.txt');

INSERT INTO CATALOGUES VALUES
 ('PNCVF', 'HPDP_PNCVF_CAT', 'PN CVF source catalogue', 'Mid-infrared sources in the CVF maps of planetary nebulae');

INSERT INTO CATALOGUE_COLUMNS VALUES
 ('HPDP_PNCVF_CAT', 1, 'TDT', 'TDT', 'Observation number', '', 'I8', 0, 0, 0, 0),
 ('HPDP_PNCVF_CAT', 2, 'SOURCE_NAME', 'Source', 'Source designation', '', 'A20', 0, 0, 1, 0),
 ('HPDP_PNCVF_CAT', 3, 'RA', 'RA', 'Right ascension J2000', 'deg', 'F10.5', 1, 0, 1, 0),
 ('HPDP_PNCVF_CAT', 4, 'DEC', 'Dec', 'Declination J2000', 'deg', 'F10.5', 0, 1, 1, 0),
 ('HPDP_PNCVF_CAT', 5, 'FLUX_15', 'Flux 15um', 'Flux density at 15 microns', 'Jy', 'F8.3', 0, 0, 1, 0),
 ('HPDP_PNCVF_CAT', 6, 'NPIX', 'Pixels', 'Number of pixels of the source', '', 'I4', 0, 0, 1, 0),
 ('HPDP_PNCVF_CAT', 7, 'NEB_TYPE', 'Type', 'Morphological type', '', 'A12', 0, 0, 1, 1),
 ('HPDP_PNCVF_CAT', 8, 'REMARK', 'Remark', 'Remark', '', 'A40', 0, 0, 0, 0);

INSERT INTO HPDP_PNCVF_CAT VALUES
 (2400711, 'NGC6543-IR1', 269.63917, 66.63306, 12.450, 144, 'ELLIPTICAL', 'Central star and inner shell'),
 (2400711, 'NGC6543-IR2', 269.64210, 66.63400, 3.120, 36, 'KNOT', 'North-east knot'),
 (2400712, 'NGC6543-IR3', 269.63800, 66.63150, 1.875, 20, 'KNOT', NULL),
 (2400712, 'NGC6543-HALO', 269.63950, 66.63350, 0.640, 410, 'HALO', 'Faint outer halo');

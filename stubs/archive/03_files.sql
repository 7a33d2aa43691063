-- Associated files of the observations (the archive server stand-in serves them as text) and the
-- value help (resolvers) the file windows show. Lines read "NAME | value": the help key is the
-- text after the last '|'.

INSERT INTO ASSOCIATED_FILES VALUES
 (NULL, 'CAM_FAQ', 'CAM Frequently Asked Questions
==============================
Q: Which filters has the long-wave channel?
A: The LW channel has the filters | LW2
   and                            | LW3
   and                            | LW10
   and the circular variable filter | CVF2
Q: What does the CVF do?
A: It scans a wavelength range step by step; see the CAM04 observations.
Q: Which AOT gives polarisation?
A: The polarisation AOT is                | CAM05'),
 (2400710, 'ABS', 'PROPOSAL ABSTRACT
Proposal | PN_MAPS
Observer | JCERNICH
Mid-infrared imaging and spectro-imaging of bright planetary nebulae
with the long-wave channel, to map the dust and PAH emission of the
shells and to compare them with the ionised gas.'),
 (2400711, 'ABS', 'PROPOSAL ABSTRACT
Proposal | PN_MAPS
Observer | JCERNICH
Mid-infrared imaging and spectro-imaging of bright planetary nebulae
with the long-wave channel. This observation scans the circular
variable filter | CVF2'),
 (2400712, 'ABS', 'PROPOSAL ABSTRACT
Proposal | PN_MAPS
Polarisation of the dust shell of NGC 6543 through the polarisers of | CAM05'),
 (8700203, 'ABS', 'PROPOSAL ABSTRACT
Proposal | ORION_SPEC
Full grating scans of the Orion KL region | SWS01
followed by a grating scan of the same position | LWS01'),
 (2400710, 'POF', 'PROPOSAL OBSERVATION FILE
TDT      | 02400710
AOT      | CAM01
TARGET   | NGC 6543
FILTER   | LW2
FILTER   | LW3
RASTER   | 3 x 3'),
 (2400711, 'POF', 'PROPOSAL OBSERVATION FILE
TDT      | 02400711
AOT      | CAM04
TARGET   | NGC 6543
FILTER   | CVF2'),
 (2400712, 'POF', 'PROPOSAL OBSERVATION FILE
TDT      | 02400712
AOT      | CAM05
TARGET   | NGC 6543
FILTER   | LW2'),
 (8700203, 'POF', 'PROPOSAL OBSERVATION FILE
TDT      | 08700203
AOT      | SWS01
TARGET   | Orion KL
SPEED    | 2'),
 (8700204, 'POF', 'PROPOSAL OBSERVATION FILE
TDT      | 08700204
AOT      | LWS01
TARGET   | Orion KL'),
 (15200501, 'POF', 'PROPOSAL OBSERVATION FILE
TDT      | 15200501
AOT      | PHT40
TARGET   | HD 97048'),
 (15200502, 'POF', 'PROPOSAL OBSERVATION FILE
TDT      | 15200502
AOT      | PHT22
TARGET   | M 82
CHOPPER  | RECTANGULAR'),
 (2400710, 'ICSF', 'INSTRUMENT COMMAND SEQUENCES
1 | CICS_0101
2 | CICS_0203'),
 (2400711, 'ICSF', 'INSTRUMENT COMMAND SEQUENCES
1 | CICS_0401
2 | CICS_0402'),
 (15200502, 'ICSF', 'INSTRUMENT COMMAND SEQUENCES
1 | PICS_2201
2 | PICS_2202'),
 (2400711, 'POF_ICS', 'POF TO ICS MAPPING
CAM04 | CICS_0401
CAM04 | CICS_0402'),
 (2400711, 'RRP', 'REDUCED RESULTS PRODUCTS
Product | CAM04 CVF spectral cube
Level   | AAR'),
 (8700203, 'ISR', 'INSTRUMENT STATUS REPORT
Instrument | SWS01
Status     | NOMINAL'),
 (2400712, 'COIF', 'COMPACT OBSERVATION INFORMATION FILE
TDT     | 02400712
AOT     | CAM05
FILTER  | LW2'),
 (2400712, 'COB', 'COMPACT OBSERVATION BLOCK
TDT   | 02400712
BLOCK | 1 of 2
BLOCK | 2 of 2'),
 (2400712, 'TIMELINE', 'TIMELINE
10:12:03 | slew
11:22:20 | CAM05
11:56:40 | end'),
 (2400712, 'NUMERICAL_CONFIG', 'NUMERICAL CONFIGURATION
GAIN   | 2
READS  | 15'),
 (2400712, 'SYMBOLIC_CONFIG', 'SYMBOLIC CONFIGURATION
ENTRANCE | POL1
ENTRANCE | POL2
FILTER   | LW2'),
 (2400712, 'MODE_CONFIG', 'MODE CONFIGURATION
MODE | CAM05'),
 (2400712, 'PIXEL_CO', 'PIXEL CALIBRATION OBSERVATION
ARRAY | 32 x 32
FILTER | LW2'),
 (2400710, 'COIF', 'COMPACT OBSERVATION INFORMATION FILE
TDT     | 02400710
AOT     | CAM01'),
 (2400710, 'TIMELINE', 'TIMELINE
10:12:03 | CAM01
10:40:11 | end'),
 (15200501, 'COIF', 'COMPACT OBSERVATION INFORMATION FILE
TDT | 15200501
AOT | PHT40'),
 (15200501, 'COB', 'COMPACT OBSERVATION BLOCK
TDT | 15200501'),
 (15200501, 'CO_PARAM', 'COMPACT OBSERVATION PARAMETERS
DETECTOR | PHT-S'),
 (15200501, 'CO_LIST', 'COMPACT OBSERVATION LIST
1 | PICS_4000'),
 (15200501, 'TIMELINE', 'TIMELINE
17:20:00 | PHT40
17:37:04 | end'),
 (15200501, 'IPF', 'INSTRUMENT PARAMETER FILE
DETECTOR | PHT-S
CHOPPER  | STARE'),
 (15200501, 'NAOT', 'NEW AOT PARAMETERS
AOT | PHT40'),
 (15200502, 'COIF', 'COMPACT OBSERVATION INFORMATION FILE
TDT | 15200502
AOT | PHT22'),
 (15200502, 'TIMELINE', 'TIMELINE
19:02:11 | PHT22
19:16:31 | end'),
 (15200502, 'IPF', 'INSTRUMENT PARAMETER FILE
DETECTOR | C100
CHOPPER  | RECTANGULAR'),
 (6400422, 'CUS4_ICPT', 'CUS4 CALIBRATION PROCEDURE
TDT       | 06400422
AOT       | SWS99
PROCEDURE | SWS_FLUX_CAL
SOURCE    | Alpha Boo');

-- Value help, per file type (the file window's help field)
INSERT INTO RESOLVERS VALUES
 ('POF', 1, 'CAM01', 'CAM01: general observation with the camera (imaging, rasters)'),
 ('POF', 2, 'CAM04', 'CAM04: spectrophotometry with the circular variable filter'),
 ('POF', 3, 'CAM05', 'CAM05: polarisation observation through the three polarisers'),
 ('POF', 4, 'SWS01', 'SWS01: full grating scan at one of four speeds'),
 ('POF', 5, 'LWS01', 'LWS01: medium resolution grating range scan'),
 ('POF', 6, 'PHT40', 'PHT40: spectrophotometry with PHT-S'),
 ('POF', 7, 'PHT22', 'PHT22: multi-filter photometry with the C100/C200 arrays'),
 ('POF', 8, 'LW2', 'LW2 filter: 5.0-8.5 microns'),
 ('POF', 9, 'LW3', 'LW3 filter: 12.0-18.0 microns'),
 ('POF', 10, 'CVF2', 'CVF2: long-wave circular variable filter, 9.0-16.5 microns'),
 ('POF', 11, 'RECTANGULAR', 'Rectangular chopping between two positions'),
 ('ABS', 1, 'PN_MAPS', 'PN_MAPS: mid-infrared maps of planetary nebulae'),
 ('ABS', 2, 'ORION_SPEC', 'ORION_SPEC: spectral survey of the Orion KL region'),
 ('ABS', 3, 'CAM05', 'CAM05: polarisation observation through the three polarisers'),
 ('ABS', 4, 'CVF2', 'CVF2: long-wave circular variable filter, 9.0-16.5 microns'),
 ('CAM_FAQ', 1, 'LW2', 'LW2 filter: 5.0-8.5 microns'),
 ('CAM_FAQ', 2, 'LW3', 'LW3 filter: 12.0-18.0 microns'),
 ('CAM_FAQ', 3, 'LW10', 'LW10 filter: 8.0-15.0 microns (IRAS 12 micron band)'),
 ('CAM_FAQ', 4, 'CVF2', 'CVF2: long-wave circular variable filter, 9.0-16.5 microns'),
 ('CAM_FAQ', 5, 'CAM05', 'CAM05: polarisation observation through the three polarisers'),
 ('SYMBOLIC_CONFIG', 1, 'POL1', 'POL1: polariser at 0 degrees'),
 ('SYMBOLIC_CONFIG', 2, 'POL2', 'POL2: polariser at 120 degrees'),
 ('SYMBOLIC_CONFIG', 3, 'LW2', 'LW2 filter: 5.0-8.5 microns');

-- The IRAS image server choices (radius in degrees; band label to code)
INSERT INTO IRAS_CONFIG VALUES
 ('size', 1, '12.5', '12.5'), ('size', 2, '5.0', '5.0'), ('size', 3, '2.5', '2.5'), ('size', 4, '1.0', '1.0'),
 ('size', 5, '0.5', '0.5'),
 ('band', 1, U&'12\00b5m', '1'), ('band', 2, U&'25\00b5m', '2'), ('band', 3, U&'60\00b5m', '3'),
 ('band', 4, U&'100\00b5m', '4'), ('band', 5, 'All', '5');

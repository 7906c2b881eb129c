-- The legacy app's local database, shipped as src/main/res/raw/ossmobile (R.raw.ossmobile), which
-- OSSApplication copies to databases/OSSMobile.db on the first start. The tables are those of
-- DBBaseHelper.onCreate, plus WorkOrderConsumable (the consumables of a work order's completion,
-- read by ConsumableDBHelper). table_oss is filled by the sign-in (Login.updateFuns).
-- Made from this file with:
--   rm -f src/main/res/raw/ossmobile && sqlite3 src/main/res/raw/ossmobile < src/main/db/ossmobile.sql
-- (or python3 -c "import sqlite3; sqlite3.connect('src/main/res/raw/ossmobile').executescript(open('src/main/db/ossmobile.sql').read())")

PRAGMA page_size = 1024;
PRAGMA user_version = 2;   -- DBBaseHelper.DATABASE_VERSION

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');

CREATE TABLE table_oss (
  FunID text, FunName text, iconSrc text, icon blob, linkUrl text,
  hscreen Integer, hcellX Integer, hcellY Integer, hspanX Integer, hspanY Integer,
  vscreen Integer, vcellX Integer, vcellY Integer, vspanX Integer, vspanY Integer);

CREATE TABLE logininfo (ID INTEGER PRIMARY KEY, account TEXT, password TEXT, createtime TEXT);

CREATE TABLE [task] (
  [_id] INTEGER PRIMARY KEY NOT NULL, [Title] NCHAR(20), [Type] INTEGER DEFAULT (0),
  [Place] NCHAR(20), [Description] NCHAR(20), [BeginTime] DATETIME NOT NULL,
  [EndTime] DATETIME NOT NULL, [RemindType] INTEGER DEFAULT (0), [Remind] INTEGER DEFAULT (0),
  [RepetType] INTEGER NOT NULL DEFAULT (0), [Interval] INTEGER NOT NULL DEFAULT (0),
  [WeekDetail] INTEGER, [MonthDetail] INTEGER, [EndType] INTEGER DEFAULT (0),
  [RepetTimes] INTEGER DEFAULT (0), [EndDate] DATE);

CREATE TABLE [deleted] ([TaskID] INTEGER PRIMARY KEY NOT NULL, [Date] DATE);

CREATE TABLE photoUploadTask (
  ID INTEGER PRIMARY KEY, userid TEXT, name TEXT, accessnum TEXT, address TEXT, time TEXT,
  size TEXT, status TEXT, photopath TEXT, longitude TEXT, latitude TEXT, enterqueuetime TEXT,
  workordertype TEXT, mainsn TEXT);

CREATE TABLE [gis_search_history] (
  [KeyWord] NCHAR(20) NOT NULL, [SearchCount] INTEGER DEFAULT (1), [LastSearchTime] DATETIME);

CREATE TABLE [WorkOrder] ([ID] CHAR(20) PRIMARY KEY NOT NULL, [Consumable] CHAR(100), [Serial] CHAR(100));

CREATE TABLE [WorkOrderPhoto] (
  [WorkOrderID] CHAR(20) NOT NULL, [Type] INTEGER NOT NULL, [Description] NCHAR(100), [FileName] CHAR(50));

CREATE TABLE messagebox (
  [_id] INTEGER PRIMARY KEY AUTOINCREMENT, [UserId] CHAR(50), [Message] NCHAR(500), [ReceiveTime] DATETIME);

CREATE TABLE [ihomefunction] (
  [key] CHAR(20) PRIMARY KEY NOT NULL, [title] NCHAR(20), [selected] BOOL DEFAULT (0), [id] INTEGER DEFAULT (0));

CREATE TABLE WorkOrderConsumable (
  ID CHAR(20) PRIMARY KEY NOT NULL, Name NCHAR(50), Specification NCHAR(50), Unit NCHAR(10),
  Favorite INTEGER DEFAULT (0));
INSERT INTO WorkOrderConsumable VALUES ('HC0001', '皮线光缆', '1芯', '米', 1);
INSERT INTO WorkOrderConsumable VALUES ('HC0002', '光纤快速连接器', 'SC/UPC', '个', 1);
INSERT INTO WorkOrderConsumable VALUES ('HC0003', '光纤面板', '86型单口', '个', 0);
INSERT INTO WorkOrderConsumable VALUES ('HC0004', '网线', '超五类', '米', 0);
INSERT INTO WorkOrderConsumable VALUES ('HC0005', '水晶头', 'RJ45', '个', 0);
INSERT INTO WorkOrderConsumable VALUES ('HC0006', '电话线', '两芯', '米', 0);

-- Schema of assets/onebyone.db, the per-user main database that DatabaseManager copies when the
-- user's file is missing (TYPE_DB_MAIN). Columns follow the row classes' field names
-- (CursorMapper) and the SQL of MessageDatabase, ItineraryDatabase, ItenarayItemDatabase and
-- ItineraryZipDatabase.
-- Regenerate the .db from this file:
--   cd src/main/assets && rm -f onebyone.db && python3 -c "import sqlite3; c = sqlite3.connect('onebyone.db'); c.executescript(open('onebyone.sql').read()); c.close()"

CREATE TABLE hk_message (
	id INTEGER PRIMARY KEY AUTOINCREMENT,
	messageId INTEGER,
	messageType INTEGER,
	messageTime TEXT,
	messageSubject TEXT,
	messageTitle TEXT,
	messageContent TEXT,
	messageFrom TEXT,
	regardId TEXT,
	isRead TEXT,
	pushId INTEGER,
	url TEXT,
	picPath TEXT
);

CREATE TABLE hk_itinerary (
	itineraryName TEXT,
	itineraryId TEXT,
	startDate TEXT,
	status INTEGER,
	startCityName TEXT,
	tripCityName TEXT,
	itineraryDays INTEGER,
	itemCount INTEGER,
	remark TEXT,
	mapPic TEXT,
	tourGroup TEXT,
	tourGroupName TEXT,
	memberId INTEGER,
	membertype INTEGER,
	tourGroupId TEXT,
	isDown INTEGER
);

CREATE TABLE hk_itenarary_item (
	itineraryId TEXT,
	itineraryName TEXT,
	sequence INTEGER,
	dayIndex INTEGER,
	itemId TEXT,
	itemType INTEGER,
	itemSubType INTEGER,
	startTime TEXT,
	spendTime TEXT,
	name TEXT,
	stationName TEXT,
	remark TEXT,
	scheduleDate TEXT,
	endDate INTEGER,
	itineraryCategory INTEGER,
	latitudeBaidu REAL,
	longitudeBaidu REAL,
	latitudeGoogle REAL,
	longitudeGoogle REAL,
	guideName TEXT,
	guidePhone TEXT,
	mapPic TEXT,
	id INTEGER,
	number TEXT
);

-- itinerary_id is the key, so a status update of one package replaces its row.
CREATE TABLE hk_itinerary_zip (
	itinerary_id TEXT PRIMARY KEY,
	itinerary_name TEXT,
	itineraryStartDate TEXT,
	original_size INTEGER,
	compress_size INTEGER,
	scenic_Num INTEGER,
	modified INTEGER,
	downloadUrl TEXT,
	md5 TEXT,
	status INTEGER
);

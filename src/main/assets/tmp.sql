-- Schema of assets/tmp.db, the template of a scenic database (TYPE_DB_TMP), taken from the DDL in
-- OneByOneTableInfo. DatabaseManager copies it to a scenic database path that has no file yet and
-- adds the columns isForeign, scenicNameEn, history, guanfangUrl and city to hk_scenic on open.
-- The scenic database inside an itinerary's offline package (<itineraryId>.db at the root of the
-- zip) has this same schema.
-- Regenerate the .db from this file:
--   cd src/main/assets && rm -f tmp.db && python3 -c "import sqlite3; c = sqlite3.connect('tmp.db'); c.executescript(open('tmp.sql').read()); c.close()"

CREATE TABLE hk_scenic (
	id  integer PRIMARY KEY AUTOINCREMENT NOT NULL,
	city_id  TEXT(12),
	scenic_id  TEXT(15) NOT NULL,
	scenic_name  TEXT(80),
	scenic_name_en  TEXT(200),
	scenic_type  INTEGER,
	pic_src  TEXT(200),
	subject  TEXT(400),
	level  INTEGER,
	sequence  INTEGER,
	longitude  REAL(14,6),
	latitude  REAL(14,6),
	longitude_google  REAL(14,6),
	latitude_goolge  REAL(14,6),
	longitude_baidu  REAL(14,6),
	latitude_baidu  REAL(14,6),
	has_map  INTEGER NOT NULL,
	status  INTEGER,
	version  INTEGER,
	has_picwall  INTEGER NOT NULL
);
CREATE UNIQUE INDEX scenic_region_id ON hk_scenic (
	scenic_id ASC
);

CREATE TABLE hk_scenic_info (
	id INTEGER PRIMARY KEY AUTOINCREMENT,
	scenic_id TEXT(15,0) NOT NULL,
	pic_src TEXT(200,0),
	address TEXT(200,0),
	address_en TEXT(400,0),
	introduction TEXT(3000,0),
	phone TEXT(100,0),
	traffic TEXT(1000,0),
	leave_traffic TEXT(1000,0),
	price TEXT(30,0),
	price_desc TEXT(200,0),
	star INTEGER(4,0),
	opening_hours TEXT(200,0),
	recommend_visit_time TEXT(200,0),
	travel_tips TEXT(1000,0),
	update_time TEXT,
	version INTEGER(11,0)
);
CREATE UNIQUE INDEX scenic_region_id_UNIQUE ON hk_scenic_info (
	scenic_id ASC
);

CREATE TABLE hk_scenic_spot (
	id  INTEGER PRIMARY KEY AUTOINCREMENT,
	scenic_region_id  NVARCHAR(30),
	sight_id  NVARCHAR(30),
	name  NVARCHAR(30),
	level  INTEGER,
	sequence  INTEGER,
	pic_name  NVARCHAR(30),
	audio_name  NVARCHAR(30),
	audio_count  INTEGER,
	latitude  REAL,
	longitude  REAL,
	brief_introduction  NVARCHAR(100),
	introduction  NVARCHAR(300),
	remark  NVARCHAR(300),
	rectang_x  INTEGER,
	rectang_y  INTEGER,
	rectang_w  INTEGER,
	rectang_h  INTEGER,
	click_button_x  INTEGER,
	click_button_y  INTEGER,
	status  NVARCHAR(30),
	version  INTEGER DEFAULT 1,
	version_new  INTEGER,
	self_update  VARCHAR(1)
);

CREATE TABLE hk_special_point (
	id  INTEGER PRIMARY KEY AUTOINCREMENT,
	scenic_region_id  NVARCHAR(30),
	sight_id  NVARCHAR(30),
	name  NVARCHAR(30),
	position_map_x  INTEGER,
	position_map_y  INTEGER,
	rectang_x  INTEGER,
	rectang_y  INTEGER,
	rectang_w  INTEGER,
	rectang_h  INTEGER,
	content  NVARCHAR(300),
	longitude  REAL,
	latitude  REAL,
	point_type  NVARCHAR(30),
	version  INTEGER DEFAULT 1,
	version_new  INTEGER,
	self_update  VARCHAR(1)
);

CREATE TABLE hk_best_route (
	id  INTEGER PRIMARY KEY AUTOINCREMENT,
	scenic_region_id  NVARCHAR(30),
	route_id  NVARCHAR(30),
	route_name  NVARCHAR(30),
	route_point_list  NVARCHAR(30),
	status  NVARCHAR(30),
	version  INTEGER DEFAULT 1,
	version_new  INTEGER,
	self_update  NVARCHAR(1)
);

CREATE TABLE hk_broadcast_point (
	id  INTEGER PRIMARY KEY AUTOINCREMENT,
	scenic_region_id  NVARCHAR(30),
	broadcast_point_id  NVARCHAR(30),
	scenic_spot_name  NVARCHAR(30),
	scenic_spot_id  NVARCHAR(30),
	longitude  REAL,
	latitude  REAL,
	geo_redius  REAL,
	audio  NVARCHAR(30),
	pix_redius  INTEGER,
	onmap_x  INTEGER,
	onmap_y  INTEGER,
	version  INTEGER DEFAULT 1,
	version_new  INTEGER,
	self_update  VARCHAR(1)
);

CREATE TABLE hk_scenic_map_layer (
	id  INTEGER PRIMARY KEY AUTOINCREMENT,
	scenic_region_id  NVARCHAR(30),
	layer_index  INTEGER,
	map_width  INTEGER,
	map_height  INTEGER,
	version  INTEGER,
	version_new  INTEGER,
	self_update  VARCHAR(1)
);

CREATE TABLE hk_vector_param (
	id  INTEGER PRIMARY KEY AUTOINCREMENT,
	scenic_region_id  NVARCHAR(30),
	scenic_region_name  NVARCHAR(30),
	pic_id  NVARCHAR(30),
	width  INTEGER,
	height  INTEGER,
	segment_width_num  INTEGER,
	segment_height_num  INTEGER,
	a1  REAL,
	a2  REAL,
	a3  REAL,
	b1  REAL,
	b2  REAL,
	b3  REAL,
	version  INTEGER DEFAULT 1,
	version_new  INTEGER,
	self_update  VARCHAR(1)
);

CREATE TABLE [hk_version_control] (
	id INTEGER  PRIMARY KEY AUTOINCREMENT NULL,
	version_id INTEGER  NULL,
	update_date NVARCHAR(30)  NULL,
	remark NVARCHAR(300)  NULL
);

/*
 * Stands in for the tour operator's backend (stubs/server, see the README): the offline package of
 * one itinerary, as command 8106 lists it and image.example serves it. A zip holding
 * <itineraryId>.db, the scenic database the app's db layer opens for the current itinerary, built
 * with the app's own table scripts and filled with the same data that command 8107 answers, and
 * the pictures of its scenic spots and sights and every tile of their guide maps, the same as the
 * picture and tile hosts serve, at the paths the app reads them from in the unpacked folder.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renlenex.onebyone.data.db.OneByOneTableInfo;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class OfflinePackage {
	/** the map keys of command 8107 (2048) and the tables that hold them */
	private static final String[][] MAP_TABLES = { { "bestRoutes", "hk_best_route" }, { "vectorParams", "hk_vector_param" },
			{ "mapLayers", "hk_scenic_map_layer" }, { "specialSight", "hk_special_point" }, { "normalSights", "hk_scenic_spot" } };

	final byte[] zip;
	final long originalSize;
	final String md5, url;

	OfflinePackage(Backend backend, JsonObject it) throws Exception {
		String id = Backend.s(it, "itineraryId");
		Map<String, byte[]> files = new LinkedHashMap<>();
		Path db = Files.createTempFile("stub-server-", ".db");
		Files.delete(db);
		try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + db, new Properties());
				Statement st = c.createStatement()) {
			for (String script : new String[] { OneByOneTableInfo.SQL_CREATE_HK_BEST_ROUTE_TABLE,
					OneByOneTableInfo.SQL_CREATE_HK_BROADCAST_POINT_TABLE, OneByOneTableInfo.SQL_CREATE_HK_SCENIC_INFO_TABLE,
					OneByOneTableInfo.SQL_CREATE_HK_SCENIC_SPOT_TABLE, OneByOneTableInfo.SQL_CREATE_HK_SPECIAL_POINT_TABLE,
					OneByOneTableInfo.SQL_CREATE_HK_VERSION_CONTROL_TABLE, OneByOneTableInfo.SQL_CREATE_HK_SCENIC_TABLE,
					OneByOneTableInfo.SQL_CREATE_HK_SCENIC_MAP_LAYER_TABLE, OneByOneTableInfo.SQL_CREATE_HK_VECTOR_PARAM_TABLE,
					// the columns the app adds to hk_scenic when they are missing
					"ALTER TABLE hk_scenic ADD COLUMN isForeign INTEGER;ALTER TABLE hk_scenic ADD COLUMN scenicNameEn TEXT;"
							+ "ALTER TABLE hk_scenic ADD COLUMN history TEXT;ALTER TABLE hk_scenic ADD COLUMN guanfangUrl TEXT;"
							+ "ALTER TABLE hk_scenic ADD COLUMN city TEXT;" }) {
				for (String sql : script.split(";")) {
					if (!sql.isBlank()) st.execute(sql);
				}
			}
			for (String scenicId : backend.scenicIds(it)) {
				JsonObject sc = backend.scenic(scenicId), row = backend.scenicJson(sc), map = backend.mapJson(sc);
				insert(c, "hk_scenic", row);
				row.add("picSrc", row.get("picInfoSrc"));
				insert(c, "hk_scenic_info", row);
				for (String[] t : MAP_TABLES) {
					for (JsonElement e : map.getAsJsonArray(t[0])) insert(c, t[1], e.getAsJsonObject());
				}
				// the spot's pictures at their own paths; a sight's in <dir><index>/<sightId>_W-H.jpg and the
				// tiles in <dir>, where dir is "/abcd/ef/gh/9/" of the id (PictureFileUtils, CoordinateUtil)
				String dir = "/" + scenicId.substring(0, 4) + "/" + scenicId.substring(4, 6) + "/" + scenicId.substring(6, 8) + "/"
						+ scenicId.substring(8) + "/";
				List<String> pics = new ArrayList<>();
				for (JsonElement pic : sc.getAsJsonArray("pics")) pics.add(pic.getAsString());
				for (JsonElement e : map.getAsJsonArray("normalSights")) {
					String sight = Backend.s(e.getAsJsonObject(), "sightId");
					pics.add(dir + sight.substring(scenicId.length()) + "/" + sight + "_466-282.jpg");
					pics.add(dir + sight.substring(scenicId.length()) + "/" + sight + "_152-152.jpg");
				}
				for (String pic : pics) files.put(pic.substring(1), StubServer.picture(pic));
				for (int layer = 0; Backend.i(sc, "hasMap") == 1 && layer < Backend.MAP_LAYERS; layer++) {
					for (int column = 0; column * Backend.TILE < Backend.MAP_W >> layer; column++) {
						for (int r = 0; r * Backend.TILE < Backend.MAP_H >> layer; r++) {
							String tile = Backend.s(sc, "shortName") + "_layer" + layer + "_" + column + "-" + r + ".jpg";
							files.put(dir.substring(1) + tile, StubServer.tile(column, r));
						}
					}
				}
			}
		}
		files.put(id + ".db", Files.readAllBytes(db));
		Files.delete(db);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		long size = 0;
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			for (Map.Entry<String, byte[]> f : files.entrySet()) {
				z.putNextEntry(new ZipEntry(f.getKey()));
				z.write(f.getValue());
				size += f.getValue().length;
			}
		}
		zip = out.toByteArray();
		originalSize = size;
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(zip)) hex.append(String.format("%02x", b));
		md5 = hex.toString();
		url = "/package/" + id + ".zip";
	}

	/** Writes the JSON keys into the table's columns of the same name, in snake case or as written. */
	private static void insert(Connection c, String table, JsonObject row) throws SQLException {
		Set<String> columns = new HashSet<>();
		try (ResultSet rs = c.createStatement().executeQuery("PRAGMA table_info(" + table + ")")) {
			while (rs.next()) columns.add(rs.getString("name").toLowerCase());
		}
		List<String> names = new ArrayList<>(), values = new ArrayList<>();
		for (Map.Entry<String, JsonElement> e : row.entrySet()) {
			String k = e.getKey();
			if (k.equals("id") || !e.getValue().isJsonPrimitive()) continue;
			for (String column : new String[] { column(table, k), k.toLowerCase() }) {
				if (columns.contains(column) && !names.contains(column)) {
					names.add(column);
					values.add(e.getValue().getAsString());
				}
			}
		}
		String sql = "INSERT INTO " + table + " (" + String.join(",", names) + ") VALUES (" + "?,".repeat(names.size() - 1) + "?)";
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int n = 0; n < values.size(); n++) ps.setString(n + 1, values.get(n));
			ps.executeUpdate();
		}
	}

	private static String column(String table, String key) {
		switch (key) {
		case "hasPicWall": return "has_picwall";
		case "latitudeGoogle": return "latitude_goolge";
		case "categoryName": return "subject";
		case "sightId": return "sight_id";
		case "scenicId": return table.equals("hk_scenic") || table.equals("hk_scenic_info") ? "scenic_id" : "scenic_region_id";
		default: return key.replaceAll("([A-Z])", "_$1").toLowerCase();
		}
	}
}

/*
 * Reads an input stream line by line until it ends, on its own thread, optionally adding each line
 * to a list the caller supplies.
 */
package com.renlenex.onebyone.travel.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 读取流的线程
 */
class StreamReaderThread extends Thread {

	InputStream stream;
	List<String> lines;

	StreamReaderThread(InputStream stream) {
		this.stream = stream;
	}

	StreamReaderThread(InputStream stream, List<String> lines) {
		this.stream = stream;
		this.lines = lines;
	}

	public void run() {
		try {
			InputStreamReader ir = new InputStreamReader(stream);
			BufferedReader input = new BufferedReader(ir);
			String line = null;
			while ((line = input.readLine()) != null) {
				// With the one-argument constructor lines is null, so the stream is still read to
				// its end but every line is dropped.
				if (lines != null) {
					lines.add(line);
				}
			}
		} catch (IOException e) {
			// An IOException stops reading; lines already added stay in the list.
			e.printStackTrace();
		}
	}

}

/*
 * Runs the library end to end from the command line. BreakPointTrans copies the file given as the
 * first argument into target/example. A single-node Elasticsearch starts in this JVM on a loopback
 * transport port with HTTP off. Each line of the copy becomes a row whose id is its 1-based line
 * number. After a refresh, a query-string search for the second argument prints the match count
 * and up to 100 matching lines, with hits marked by brackets. The accessors and the node are
 * closed in a finally block after the search, including when it fails.
 */
package com.zenronix.dicdata.example;

import com.zenronix.dicdata.core.bpio.BreakPointTrans;
import com.zenronix.dicdata.core.es.dcl.DclAccessor;
import com.zenronix.dicdata.core.es.dcl.DclAccessorFactory;
import com.zenronix.dicdata.core.es.dml.DmlAccessor;
import com.zenronix.dicdata.core.es.dml.DmlAccessorFactory;
import com.zenronix.dicdata.core.es.dml.model.DataRowRequest;
import com.zenronix.dicdata.core.es.dml.model.DataSearchRequest;
import com.zenronix.dicdata.core.es.dml.model.DataSearchResultItem;
import com.zenronix.dicdata.core.es.dml.model.DataSearchResultResponse;
import com.zenronix.dicdata.core.io.IOHelper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.node.Node;
import org.elasticsearch.node.NodeBuilder;

/**
 * Copies a text file into target/example, indexes its lines on an Elasticsearch node started in
 * this JVM, and prints the lines that hold a word. Arguments: the file and the word.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		File source = new File(args[0]).getAbsoluteFile();
		File copy = new File("target/example", source.getName()).getAbsoluteFile();
		// Both paths are passed as file URIs, and the lines indexed below are read from the copy,
		// not from the source file.
		BreakPointTrans trans = new BreakPointTrans(source.toURI().toString(), copy.toURI().toString());
		trans.build();
		trans.start();

		// each run starts from an empty node folder, so only this file's lines are indexed
		File home = new File("target/example/es-home").getAbsoluteFile();
		IOHelper.deleteFile(home);
		// A port is found by binding to 0 and closing again. getLocalPort still returns the bound
		// port after close, which is why the node settings can read it from the closed socket.
		ServerSocket socket = new ServerSocket(0);
		String addr = "127.0.0.1:" + socket.getLocalPort();
		socket.close();
		Node node = NodeBuilder.nodeBuilder().settings(Settings.settingsBuilder().put("path.home", home.getPath())
				.put("cluster.name", "dicdata-example").put("network.host", "127.0.0.1").put("transport.tcp.port", socket.getLocalPort())
				.put("http.enabled", false)).node();
		// Waits for yellow rather than green, because on a single node the default replica of an
		// index cannot be placed and green may not be reached.
		node.client().admin().cluster().prepareHealth().setWaitForYellowStatus().get();
		DmlAccessor dml = DmlAccessorFactory.getDmlAccessor(addr, "dicdata-example");
		DclAccessor dcl = DclAccessorFactory.getDclAccessor(addr, "dicdata-example");
		try {
			List<DataRowRequest> rows = new ArrayList<DataRowRequest>();
			List<String> lines = Files.readAllLines(copy.toPath(), StandardCharsets.UTF_8);
			for (int i = 0; i < lines.size(); i++) {
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("line", lines.get(i));
				// The id is i + 1, so the printed ids match the line numbers in the file.
				rows.add(new DataRowRequest("example", "line", String.valueOf(i + 1)).source(row));
			}
			dml.batchInsert(rows, true);
			dcl.refresh("example");
			// The word is added to query-string syntax as it is, so characters that have a meaning
			// in that syntax are parsed as syntax. size(100) caps the hits returned, while
			// getTotal counts every match.
			DataSearchResultResponse result = dml.query(new DataSearchRequest("example").queryString("line:" + args[1]).highlighter("[", "]").size(100));
			System.out.println(result.getTotal() + " lines hold \"" + args[1] + "\":");
			for (DataSearchResultItem item : result.getItems()) {
				System.out.println(item.getIdName() + ": " + item.getValues().get("line"));
			}
		} finally {
			dml.close();
			dcl.close();
			node.close();
		}
	}
}

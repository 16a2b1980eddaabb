/*
 * Wraps one shared Jackson ObjectMapper to convert between JSON text, readers, tree nodes, maps
 * and typed objects. String and reader input goes through readValue, while in-memory objects go
 * through convertValue, which never produces text. The Map variants for a node or a reader write
 * the tree back out as compact JSON text and read that text again as a Map. Indentation is chosen
 * per call, on a writer.
 */
package com.zenronix.dicdata.core.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.util.Map;

public class JackJsonUtil {

	/**
	 * The same instance is handed out by getObjectMapper, so any setting a caller changes on it
	 * affects every conversion in this class.
	 */
	private static ObjectMapper objectMapper = new ObjectMapper();
	
	public static ObjectMapper getObjectMapper(){
		return objectMapper;
	}
	
	public static JsonNode parseToJsonNodeFormString(String json) throws Exception{
		return parseToTFromString(json, JsonNode.class);
	}
	
	public static JsonNode parseToJsonNodeFromObject(Object obj){
		return objectMapper.convertValue(obj, JsonNode.class);
	}
	
	public static JsonNode parseToJsonNodeFromReader(BufferedReader reader) throws Exception{
		return objectMapper.readValue(reader, JsonNode.class);
	}
	
	/**
	 * Round-trips through text: the node is written without indentation, then parsed as
	 * Map<String,Object>, so nested objects become maps and arrays become lists.
	 */
	public static Map<String,Object> toMapForJsonNode(JsonNode json) throws Exception{
		return parseToMapFormString(toJSONString(json));
	}
	
	public static Map<String,Object> parseToMapFormString(String json) throws Exception{
		return objectMapper.readValue(json, new TypeReference<Map<String,Object>>(){});
	}
	
	public static Map<String,Object> parseToMapFromReader(BufferedReader reader) throws Exception{
		return toMapForJsonNode(parseToJsonNodeFromReader(reader));
	}
	
	
	/**
	 * Any failure, Errors included, is rethrown as a checked Exception that keeps the cause and
	 * puts the whole input text in its message.
	 */
	public static <T> T parseToTFromString(String json, Class<T> klass) throws Exception{
		try{
			return objectMapper.readValue(json, klass);
		}
		catch(Exception e){
			throw new Exception("将"+json+"转换为json时出错.", e);
		}
		catch(Throwable e){
			throw new Exception("将"+json+"转换为json时出错.", e);
		}
	}
	
	public static <T> T parseToTFromObject(Object obj, Class<T> klass){
		return objectMapper.convertValue(obj, klass);
	}
	
	public static String toJSONString(Object obj) throws Exception{
		return toJSONString(obj, false);
	}
	
	public static String toJSONString(Object obj,boolean format) throws Exception{
		// Indentation is chosen on a writer for this call alone; the shared mapper is left as it is.
		ObjectWriter writer = format ? objectMapper.writer().with(SerializationFeature.INDENT_OUTPUT) : objectMapper.writer().without(SerializationFeature.INDENT_OUTPUT);
		return writer.writeValueAsString(obj);
	}
	
	public static ObjectNode createObjectNode(){
		return objectMapper.createObjectNode();
	}
	
	public static ArrayNode createArrayNode(){
		return objectMapper.createArrayNode();
	}
}

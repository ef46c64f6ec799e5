/*
 * Wraps a json-simple JSONObject as a mutable settings map with typed getters and putters, and
 * reads or writes it as UTF-8 JSON text through files, byte arrays, strings and readers. getValue,
 * put, putArray and getSections split a key at its first '/' and descend one nested object per
 * segment, while the other getters and putters use the key as-is at the top level. Sections come
 * back as new wrappers around the same inner JSONObject, so writes made through a section change
 * the parent. The require methods throw IllegalArgumentException whose text is a prefix from the
 * messages table followed by the key.
 */
package dk.garsanix.nanomap.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/** Wraps a JSON object and offers typed access to its values. 
 * Keys may use '/' to address values inside nested objects.
 */
public class JsonSettings implements Iterable<String> {

	/**
	 * Backing map for all reads and writes; wrappers made by getSection, getValue and getSections
	 * hold references into this same object tree rather than copies.
	 */
	private final JSONObject json;

	/** Exception message prefixes, XOR-decoded when the class loads. */
	private static final String[] messages;

	static {
		// Runs once when the class loads, so every messages entry is ready before any method can
		// throw with it; the index a method uses picks its prefix.
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		messages = new String[ encoded.length ];
		for ( int i = 0; i < encoded.length; i++ ) {
			messages[ i ] = decode( encoded[ i ]);
		}
	}

	/**
	 * Reverses the XOR encoding character by character and interns the result, so each prefix is a
	 * shared constant string.
	 */
	private static String decode( final String s ) {
		final char[] chars = s.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			final int mask;
			// The mask cycles with the character position modulo 5, so index 5 reuses the index 0
			// mask.
			switch ( i % 5 ) {
				case 0:
					mask = 61;
					break;
				case 1:
					mask = 100;
					break;
				case 2:
					mask = 65;
					break;
				case 3:
					mask = 83;
					break;
				default:
					mask = 113;
					break;
			}
			chars[ i ] = ( char )( chars[ i ] ^ mask );
		}
		return new String( chars ).intern();
	}

	
	/**
	 * Reads the whole file through FileIo and parses it as UTF-8; a ParseException gives null, as
	 * in parse.
	 */
	public static JsonSettings loadFile( final File file ) {
		return parseBytes( FileIo.readFileBytes( file ));
	
	}
	
	public static JsonSettings parseBytes( final byte[] bytes ) {
		return parse( new String( bytes, StandardCharsets.UTF_8 ));
	}

	/**
	 * Returns null when the text is not valid JSON; valid JSON whose root is not an object fails
	 * the cast with ClassCastException instead.
	 */
	public static JsonSettings parse( final String s ) {

		try {
			final JSONParser parser = new JSONParser();
			return new JsonSettings(( JSONObject )parser.parse( s ));
			
		} catch ( final ParseException e ) {
			return null;
		}			
	}


	/**
	 * Unlike parse, a malformed document is reported as the IOException from FileIo.toIOException
	 * rather than as null.
	 */
	public static JsonSettings parseReader( final Reader reader ) throws IOException {
		
		try {
			final JSONParser parser = new JSONParser();
			return new JsonSettings(( JSONObject )parser.parse( reader ));
			
		} catch ( final ParseException e ) {
			throw FileIo.toIOException(e);
		}			
	}
	
	/** Parses the json descriptor and generates a settings instance for each sub object 
	 */
	public static JsonSettings[] parseArray( final Reader reader ) {
		
		try {
			final JSONParser parser = new JSONParser();
			final List<JsonSettings> result = new ArrayList<>();
		
			// The root must be a JSON array and every element a JSON object; otherwise the casts
			// throw ClassCastException, which the catch below does not handle.
			final JSONArray jsonArray = ( JSONArray )parser.parse( reader );
			
			for ( final Object o : jsonArray ) {					
				final JSONObject valueJson = ( JSONObject )o;
				result.add( new JsonSettings( valueJson ));					
			}

			return result.toArray( new JsonSettings[ 0 ]);
			
		} catch ( final IOException | ParseException e ) {
			// Read and parse failures are printed and turned into a null result, so callers must
			// check for null.
			e.printStackTrace();
			return null;
		}			
	}

	/** Creates an instance by unwrapping an object represented by a key, value 
	 * sequence.
	 */
	public static JsonSettings ofPairs( final String ... pairs ) {
		// An odd count means a key without a value and is rejected before anything is stored.
		if ( pairs.length % 2 != 0 ) {
			throw new IllegalArgumentException( messages[ 1 ]);
		}
		final JsonSettings result = new JsonSettings();
		
		for ( int i = 0; i < pairs.length -1; i+= 2 ) {
			// putString skips null values, so ofPairs("a", "1", "b", null) yields {"a":"1"} with
			// no "b" key.
			result.putString( pairs[ i ], pairs[ i + 1 ]);
		}
		return result;
	}


	public static JsonSettings ofStrings( final String key, final List<String> value ) {
		final JsonSettings result = new JsonSettings();
		// Stored through putArray, so each string becomes an element of a JSON array; a null list
		// leaves the instance empty.
		result.putCollection( key, value );
		return result;
	}

	public static JsonSettings ofSections( final String key, final List<JsonSettings> value ) {
		final JsonSettings result = new JsonSettings();
		// putArray unwraps each JsonSettings into its JSONObject, giving an array of nested
		// objects under key.
		result.putCollection( key, value );
		return result;
	}


	/** Creates an empty json map.
	 */
	public JsonSettings() {
		this( new JSONObject());
	}

	/**
	 * Keeps the given object by reference, which is what lets a section wrapper write through to
	 * its parent.
	 */
	private JsonSettings( final JSONObject json ) {
		this.json = json;
	}
	
	public void saveFile( final File file ) throws IOException {

		// Creates the parent directory first so the FileOutputStream below can open the file.
		FileUtils.ensureDirectory( file.getParentFile());
		try ( final OutputStream outputStream = new FileOutputStream( file ) ) {
			// The writer closes before the stream, and writeTo has already flushed it, so all
			// buffered text reaches the file.
			try ( final Writer writer = new OutputStreamWriter( outputStream, StandardCharsets.UTF_8 ) ) {
				writeTo( writer );					
			} 
		}
	}

	private void writeTo(Writer writer) throws IOException {
		this.json.writeJSONString( writer );
		// The flush pushes the encoded text out of the writer's buffer before the caller closes
		// anything.
		writer.flush();
	}

	public String toJson() {
		return this.json.toJSONString();
	}

	/**
	 * Serializes to JSON text first and then encodes it with the given charset, independent of the
	 * UTF-8 used by saveFile.
	 */
	public byte[] toBytes( final Charset charset ) {

		return toJson().getBytes( charset );
	}

	@Override
	public Iterator<String> iterator() {
		// Copies the keys into a new set, so removing through the iterator does not touch the map
		// and iteration order is unspecified.
		final Set<String> keys = new HashSet<>();		
		for ( final Object key : this.json.keySet()) {
			keys.add( key.toString());
		}
		return keys.iterator();
	}
	
	/**
	 * Parses the value's text form: a Double stored by putDouble(key, 3.0) reads as "3.0", which
	 * parseInt rejects, so def is returned.
	 */
	public int getInt( final String key, final int def ) {
		final Object value = getValue( key, null );
		if ( value != null ) {
			try {
				return Integer.parseInt(value.toString());
			} catch ( final Exception e ) {
				return def;
			}
		}
		return def;
		
	}	
	public Integer getInteger( final String key, final Integer def ) {
		final Object value = getValue( key, null );

		try {
			// An empty text value counts as absent and yields def.
			if ( value == null || value.toString().length() <= 0 ) {
				return def;
			}
		} catch ( final Exception e ) {
			throw e;
		}
		
		try {
			return Integer.valueOf( value.toString());
		} catch ( final Exception e ) {
			return def;
		}		
	}

	/**
	 * Returns def only when the value is missing or empty; any other text is parsed by
	 * Boolean.parseBoolean, so "yes" gives false rather than def.
	 */
	public Boolean getBoolean( final String key, final Boolean def ) {
		final Object value = getValue( key, null );

		try {
			if ( value == null || value.toString().length() <= 0 ) {
				return def;
			}
		} catch ( final Exception e ) {
			throw e;
		}
		
		try {
			return Boolean.parseBoolean( value.toString());
		} catch ( final Exception e ) {
			return def;
		}		
	}

	/**
	 * Same parsing as the boxed version, but an empty string parses to false instead of returning
	 * def.
	 */
	public boolean getBoolean( final String key, final boolean def ) {
		final Object value = getValue( key, null );
		if ( value != null ) {
			try {
				return Boolean.parseBoolean( value.toString());
			} catch ( final Exception e ) {
				return def;
			}
		}
		
		return def;	
	}
	/**
	 * Resolves "a/b/c" by wrapping section "a" and asking it for "b/c"; a missing or non-object
	 * segment yields def.
	 */
	public Object getValue( final String key, final Object def ) {
		final int slashIdx = key.indexOf( '/' );
		if ( slashIdx != -1 ) {
			final String tag = key.substring( 0, slashIdx );
			final JsonSettings section = getSection( tag );
			try {
				if ( section != null ) {
					return section.getValue( key.substring( slashIdx + 1), def );
				}
				return def;
			} catch ( final IllegalArgumentException e ) {
				throw e;
			}
		}

		final Object value = this.json.get( key );
		try {
			// A nested object comes back as a JsonSettings sharing that object, not as the raw
			// JSONObject.
			if ( value instanceof JSONObject ) {
				return new JsonSettings(( JSONObject )value );
			}
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}
		try {
			if ( value != null ) {
				return value;
			}
			return def;
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}
		
	}
	/**
	 * Lists the boxed types putArray keeps typed inside arrays; Byte, Character and everything
	 * else fall through to their string form.
	 */
	private boolean isScalar( final Object value ) {
		try {
			if ( value instanceof Boolean ) return true;
			if ( value instanceof Short   ) return true;
			if ( value instanceof Integer ) return true;
			if ( value instanceof Long    ) return true;
			if ( value instanceof Float   ) return true;
			if ( value instanceof Double  ) return true;
			return false;
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}		
	}


	public void putSettings( final String key, final JsonSettings value ) {
		if ( value != null ) {
			// Stores value's own map, so later changes made through value also change this entry.
			this.json.put( key, value.json );
		}
	}
	
	/**
	 * A null value leaves any existing entry unchanged, unlike put(key, null), which removes it.
	 */
	public void putString( final String key, final String value ) {
		if ( value != null ) {
			this.json.put( key, value );
		}
	}

	@SuppressWarnings( "unchecked" )
	public void putStrings( final String key, final String [] strings ) {
		if ( strings != null ) {
			final JSONArray values = new JSONArray();
			// A null element of strings is stored as a JSON null.
			Collections.addAll( values, strings );
			this.json.put( key, values );
		}
	}
		
	public void putDouble( final String key, final Double value ) {
		if ( value != null ) {
			// Null is ignored and leaves any existing entry unchanged.
			putDouble( key, value.doubleValue() );
		}
	}
		
	public void putDouble( final String key, final double value ) {
		this.json.put( key, Double.valueOf( value ));
	}

	@SuppressWarnings( "unchecked" )	
	public void putDoubles( final String key, final double values[] ) {
		if ( values != null ) {
			final JSONArray jsonValues = new JSONArray();
			for ( final double value : values ) {
				jsonValues.add( Double.valueOf( value ));
			}
			this.json.put( key, jsonValues );
		}
	}


	public void putLong( final String key, final long value ) {
		this.json.put( key, Long.valueOf( value ));
	}
	
	public void putInt( final String key, final int value ) {
		this.json.put( key, Integer.valueOf( value ));
	}	
	
	/**
	 * Null leaves the existing entry as it is rather than removing it.
	 */
	public void putInt( final String key, final Integer value ) {
		if ( value != null ) {
			putInt( key, value.intValue());
		}
	}	
	
	/**
	 * Throws IllegalArgumentException when the key is missing or holds anything but an array;
	 * elements are converted with toString, so numbers become their text.
	 */
	public String[] getStrings( final String key ) {

		final Object value = this.json.get( key );
		if ( value instanceof JSONArray ) {
			final JSONArray jsonValues = ( JSONArray )value;
			final String[] result = new String[ jsonValues.size() ];
			for ( int i = 0; i < result.length; i++ ) {
				final Object elm = jsonValues.get( i );
				result[ i ] = elm.toString();
			}
			return result;
		}
		throw new IllegalArgumentException( messages[0] + key );
	}		

	/**
	 * Catches any exception from getStrings, so a missing key or a non-array value both give def.
	 */
	public String [] getStrings( final String key, final String[] def ) {
		
		try {
			return getStrings( key );
		} catch ( final Exception e ) {
			return def;
		}
	}

	/**
	 * A missing or non-array value gives def, but an element that does not parse as an int throws
	 * NumberFormatException to the caller.
	 */
	public int[] getInts( final String key, final int[] def ) {

		final Object value = this.json.get( key );
		try {
			if ( value instanceof JSONArray) {

				return toInts ((JSONArray) value);			
			}
			return def;
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}
	}

	/**
	 * Throws with prefix messages[10] when the key is missing or not an array.
	 */
	public int[] requireInts( final String key ) {

		final Object value = this.json.get( key );
		try {
			if ( value instanceof JSONArray) return toInts((JSONArray) value);			
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}
		throw new IllegalArgumentException( messages[10] + key );		
	}

	/**
	 * Converts each element through its text, so an element 1.5 or a nested object makes parseInt
	 * throw.
	 */
	private int[] toInts(final JSONArray jsonValues) {
		final int[] result = new int [ jsonValues.size() ];
		
		for ( int i = 0; i < result.length; i++) {
			final Object elm = jsonValues.get( i );
			result[ i ] = Integer.parseInt( elm.toString());
		}
		return result;
	}

	public double [] getDoubles( final String key, final double[] def ) {

		final Object value = this.json.get( key );
		try {
			if ( value instanceof JSONArray) {
				return toDoubles((JSONArray) value);
			}
			return def;
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}
	}


	/**
	 * Throws with prefix messages[9] when the key is missing or not an array.
	 */
	public double[] requireDoubles( final String key ) {

		final Object value = this.json.get( key );
		try {
			if ( value instanceof JSONArray) return toDoubles((JSONArray) value);
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}
		throw new IllegalArgumentException( messages[9] + key );
	}


	/**
	 * Integers are accepted too: an element 2 reads as "2" and parses to 2.0.
	 */
	private double[] toDoubles(final JSONArray jsonValues) {
		final double[] result = new double [ jsonValues.size() ];
		
		for ( int i = 0; i < result.length; i++) {
			final Object elm = jsonValues.get( i );
			result[ i ] = Double.parseDouble( elm.toString());
		}
		return result;
	}


	/**
	 * Null is ignored and leaves the existing entry unchanged.
	 */
	public void putBoolean( final String key, final Boolean value ) {
		if ( value != null ) {
			putBoolean( key, value.booleanValue());
		}
	}
	
	public void putBoolean( final String key, final boolean value ) {
		this.json.put( key, Boolean.valueOf( value ));
	}
	
	/**
	 * A path key creates each missing section on the way: on an empty map, put("a/b", 5) stores
	 * {"a":{"b":"5"}}.
	 */
	public void put( final String key, final Object value ) {
		final int slashIdx = key.indexOf( '/' );
		if ( slashIdx != -1 ) {
			final String tag = key.substring( 0, slashIdx );
			JsonSettings section = getSection( tag );
			// A segment holding a non-object value also returns null here, so it is replaced by a
			// new empty section.
			if ( section == null ){
				section = new JsonSettings();
				// The new section's map is stored in this map before it is filled, so the write
				// below lands in the tree.
				put( tag, section );
			}
			section.put( key.substring( slashIdx + 1), value );
			return;
		}
		
		try {
			// Null deletes the key instead of storing a JSON null.
			if ( value == null ) {
				this.json.remove( key );
				return;
			}
			
			if ( value instanceof JSONObject ) {
				this.json.put( key, value );
				return;
			}
			if ( value instanceof JSONArray ) {
				this.json.put( key, value );
				return;						
				
			}
			if ( value instanceof JsonSettings ) {
				final JsonSettings settings = ( JsonSettings )value;
				this.json.put( key, settings.json );
				return;
			}
			// Other values, numbers and booleans included, are stored as text, so put("n", 5)
			// stores "5"; getInt still parses it back.
			this.json.put( key, value.toString());
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}
	}
	
	/**
	 * An empty or null collection removes the key, whereas putCollection stores an empty array for
	 * an empty collection.
	 */
	public void putNonEmptyCollection( final String key, final Collection<?> collection ) {
		final Object[] values;
		
		if ( collection == null || collection.isEmpty() ) {
			values = null;
		} else {
			values = collection.toArray();
		}
		putArray( key, values );
	}	

	/**
	 * Null removes the key; an empty collection stores [].
	 */
	public void putCollection( final String key, final Collection<?> collection ) {
	
		final Object[] values;
		
		if ( collection != null ) {
			values = collection.toArray();
		} else {
			values = null;
		}
		
		putArray( key, values );
	}
	
	/**
	 * Path keys are handled as in put, creating missing sections before the array is stored in the
	 * last one.
	 */
	public void putArray( final String key, final Object [] values ) {
		final int slashIdx = key.indexOf( '/' );
		if ( slashIdx != -1 ) {
			final String tag = key.substring( 0, slashIdx );
			JsonSettings section = getSection( tag );
			if ( section == null ){
				section = new JsonSettings();
				put( tag, section );
			}
			section.putArray( key.substring( slashIdx + 1), values );
			return;
		}
		
		// A null array deletes the key.
		if ( values != null ) {
		
			final JSONArray jsonValues = new JSONArray();
			for ( final Object value : values ) {
				try {
					if ( value instanceof JSONObject ) {
						jsonValues.add( value );
						continue;
					}
					if ( value instanceof JSONArray   ) {
						jsonValues.add( value );						
						continue;
					}
					if ( value instanceof JsonSettings   ) {
						final JsonSettings setting = ( JsonSettings )value;
						jsonValues.add( setting.json );
						continue;
					}
					// Listed boxed types keep their JSON type instead of becoming strings.
					if ( isScalar(value)) {
						jsonValues.add( value );
						continue;
					}
					// Null elements are dropped, so the stored array can be shorter than values.
					if ( value != null ) {
						jsonValues.add( value.toString());							
					}
					
				} catch ( final IllegalArgumentException e ) {
					throw e;
				}
			}
			this.json.put( key, jsonValues );
		} else {
			this.json.remove( key );			
		}
	}

	@SuppressWarnings( "unchecked" )
	public void putInts( final String key, final int ... values ) {
		final JSONArray jsonValues = new JSONArray();
		for ( final int value : values ) {
			jsonValues.add( Integer.valueOf( value ));
		}
		this.json.put( key, jsonValues );
	}

	@SuppressWarnings( "unchecked" )
	public void putShorts( final String key, final short ... values ) {
		final JSONArray jsonValues = new JSONArray();
		for ( final short value : values ) {
			jsonValues.add( Short.valueOf( value ));
		}
		this.json.put( key, jsonValues );
	}

	@SuppressWarnings( "unchecked" )
	public void putDoubleList( final String key, final double ... values ) {
		final JSONArray jsonValues = new JSONArray();
		for ( final double value : values ) {
			jsonValues.add( Double.valueOf( value ));
		}
		this.json.put( key, jsonValues );
	}

	/**
	 * Returns an empty array, never null, when the path or key is missing or holds neither an
	 * object nor an array.
	 */
	public JsonSettings[] getSections( final String key ) {
		
		final int slashIdx = key.indexOf( '/' );
		if ( slashIdx != -1 ) {
			final String tag = key.substring( 0, slashIdx );
			final JsonSettings section = getSection( tag );

			try {
				if ( section != null ){
					return section.getSections( key.substring( slashIdx + 1));			
				}
			} catch ( final IllegalArgumentException e ) {
				throw e;
			}
			return new JsonSettings[ 0 ];
		}

		final List<JsonSettings> result = new ArrayList<>();

		final Object value = this.json.get( key );		
		try {
			// A single object is treated as a one-element list of sections.
			if ( value instanceof JSONObject ) {
	
				result.add( new JsonSettings(( JSONObject )value ));
				
			} else if ( value instanceof JSONArray) {
			
				final JSONArray jsonValues = ( JSONArray )value;
				
				for ( final Object elm : jsonValues ) {
					try {
						// Non-object array elements are skipped, so the result can be shorter than
						// the stored array.
						if ( elm instanceof JSONObject ) {
							
							result.add( new JsonSettings(( JSONObject )elm ));
							
						}
					} catch ( final IllegalArgumentException e ) {
						throw e;
					}
				}
			}
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}
		return result.toArray( new JsonSettings[ 0 ]);
	}
		
	
	/**
	 * Throws with prefix messages[11] when findSection returns null.
	 */
	public JsonSettings requireSection( final String key ) {
		final JsonSettings result = findSection( key );

		try {
			if ( result != null ) {
				return result;
			}
			throw new IllegalArgumentException( messages[11] + key );
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}		
	}
	public JsonSettings findSection( final String key ) {
		final int slashIdx = key.indexOf( "" );
		if ( slashIdx != -1 ) {
			final String tag = key.substring( 0, slashIdx );
			final JsonSettings section = findSection( tag );

			try {
				if ( section != null ){
					return section.findSection( key.substring( slashIdx + 1));			
				}
			} catch ( final IllegalArgumentException e ) {
				throw e;
			}
			return null;
		}

		return getSection( key );
	}


	/**
	 * Returns null both for a missing key and for a value that is not a JSON object; the wrapper
	 * shares the stored object.
	 */
	private JsonSettings getSection( final String key ) {
		final Object value = this.json.get( key );
		try {
			if ( value instanceof JSONObject ) {
				return new JsonSettings(( JSONObject )value );
			}
			return null;
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}
	}
	
	/**
	 * Checks only this level; a '/' in name is treated as part of the key.
	 */
	public boolean contains( final String name ) {
		return this.json.containsKey( name );
	}
	
	/**
	 * Matches constant names case-insensitively, so "red" finds RED; no match or a missing key
	 * gives def.
	 */
	public <E extends Enum<?>> E getEnum( final Class<E> enumClass, final String key, final E def ) {
	
		final String str = getString( key, null );
		if ( str != null ) {
			for ( final E item : enumClass.getEnumConstants()) {
				try {
					if ( item.name().equalsIgnoreCase( str )) {
						return item;
					}				
				} catch ( final IllegalArgumentException e ) {
					throw e;
				}
			}
		}
		return def;
	}
	
	/**
	 * Looks the key up at this level only, without path handling; any value, including a nested
	 * object, is returned as its text.
	 */
	public String getString( final String key, final String def ) {
		final Object value = this.json.get( key );
		try {
			return value != null ? value.toString() : def;
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}		
	}


	/**
	 * Throws with prefix messages[7] when the key is missing.
	 */
	public String requireString( final String key ) {

		final Object value = this.json.get( key );
		
		try {
			if ( value != null ) {
				return value.toString();
			}
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}
		throw new IllegalArgumentException( messages[7] + key );
	}	

	
	/**
	 * Accepts both an array and a single value, throwing with prefix messages[6] only when the key
	 * is missing.
	 */
	public String[] requireStrings( final String key ) {

		String [] result = getStringsOrValue( key, null );
		
		try {
			if ( result != null ) {
				return result;
			}
		} catch ( final IllegalArgumentException e ) {

			throw e;
		}
		throw new IllegalArgumentException( messages[6] + key );
	}	

	
	public String[] getStringsOrValue( final String key, final String[] def ) {

		final Object value = this.json.get( key );
		// An array gives one string per element.
		if ( value instanceof JSONArray ) {
			
			final JSONArray jsonValues = ( JSONArray )value;
			final String[] result = new String[ jsonValues.size() ];
			for ( int i = 0; i < result.length; i++ ) {
				final Object elm = jsonValues.get( i );
				result[ i ] = elm.toString();
			}
			return result;
		}
		
		try {
			if ( value instanceof JSONObject ) {
				// A nested object becomes a single element holding its JSON text.
				return new String[] { value.toString() };				
			}
		} catch ( final IllegalArgumentException e ) {

			throw e;
		}
		
		try {
			if ( value != null ) {
				return new String[] { value.toString() };
			}

			return def;
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}		
	}	


	/**
	 * Follows '/' paths through getValue, unlike the primitive overload, which reads only this
	 * level.
	 */
	public Double getDouble( final String key, final Double def ) {
		final Object value = getValue( key, null );


		try {
			if ( value == null || value.toString().length() <= 0 ) {
				return def;
			}

		} catch ( final Exception e ) {
			throw e;
		}
				
		try {
			return Double.parseDouble( value.toString());
		} catch ( final Exception e ) {
			return def;
		}		
	}
		
	public double getDouble( final String key, final double def ) {
		try {
			// Any failure in requireDouble, missing or unparsable, gives def; path keys are not
			// resolved here.
			return requireDouble( key );
		} catch ( final Exception e ) { 
			return def;
		}
	}
		
	/**
	 * Throws with prefix messages[5] when the key is missing and messages[4] when its text is not
	 * a number.
	 */
	public double requireDouble( final String key ) {
		final Object value = this.json.get( key );

		if ( value != null ) {
			try {
				return Double.parseDouble( value.toString());
			} catch ( final NumberFormatException e ) { 
				throw new IllegalArgumentException( messages[4] + key );
			}
		}
		throw new IllegalArgumentException( messages[5] + key );		
	}
	
	/**
	 * Throws with prefix messages[2] when missing and messages[3] when unparsable; a stored 2.0
	 * reads as "2.0" and is rejected.
	 */
	public int requireInt( final String key ) {
		final Object value = this.json.get( key );
		
		if ( value != null ) {
			try {
				return Integer.parseInt( value.toString());
			} catch ( final NumberFormatException e ) { 
				throw new IllegalArgumentException( messages[3] + key );
			}
		}
		throw new IllegalArgumentException( messages[2] + key );		
	}
	
	/**
	 * Throws with prefix messages[8] only when the key is missing; any present value parses,
	 * non-"true" text giving false.
	 */
	public boolean requireBoolean( final String key ) {
		final Object value = this.json.get( key );

		try {
			if ( value != null ) {
				return Boolean.parseBoolean( value.toString());
			}
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}
		
		throw new IllegalArgumentException( messages[8] + key );
	}

	
	/**
	 * Compares the wrapped maps, so two section wrappers over the same or equal objects are equal.
	 */
	@Override
	public boolean equals( final Object o ) {
		try {
			if ( this == o ) return true;
			if ( o == null || getClass() != o.getClass() ) return false;
	
			final JsonSettings that = ( JsonSettings ) o;
	
			return json.equals( that.json );
			
		} catch ( final IllegalArgumentException e ) {
			throw e;
		}
	}

	/**
	 * Derived from the wrapped map so it agrees with equals; it changes whenever the map is
	 * modified.
	 */
	@Override
	public int hashCode() {
		return json.hashCode();
	}

}

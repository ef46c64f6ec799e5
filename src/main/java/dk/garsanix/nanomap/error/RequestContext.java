/*
 * Gives handlers read access to one request: its timestamp, path, named path values, query
 * parameters, headers and body.
 */
package dk.garsanix.nanomap.error;

public interface RequestContext {

	public long getTimestamp();
	
	public String getPath();
	
	public String getPathValue(String name);
	
	public String getParameter(String name);
	
	public ResponseBody getBody();
	
	public String getHeader(String name);
	
}

package dk.garsanix.nanomap.error;

public interface RequestContext {

	public long getTimestamp();
	
	public String getPath();
	
	public String getHeader(String name);
	
	public String getParameter(String name);
	
	public ResponseBody getSession();
	
	public String getCookie(String name);
	
}

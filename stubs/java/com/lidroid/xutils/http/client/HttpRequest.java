// Stand-in for the xUtils 2 request type, written for this project: only its method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod { GET, POST }
}

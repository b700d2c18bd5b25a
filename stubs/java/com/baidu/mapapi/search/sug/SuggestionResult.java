// Stand-in for the Baidu suggestion result, written for this project: the stand-in finds nothing.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {

	public static class SuggestionInfo {
		public String key;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return new ArrayList<SuggestionInfo>();
	}
}

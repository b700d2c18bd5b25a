// Stand-in for the Baidu suggestion query, written for this project.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

	public SuggestionSearchOption keyword(String keyword) {
		return this;
	}

	public SuggestionSearchOption city(String city) {
		return this;
	}
}

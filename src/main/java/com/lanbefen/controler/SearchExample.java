package com.lanbefen.controler;

import com.mosoyo.xperiax.MyRecomendApp;

// Example, not a test: searches the store (-Dappstore.host) for a word, page and page size.
public class SearchExample {
	public static void main(String[] args) {
		Mytool tool = new Mytool();
		// Needs a word, a page and a page size; a non-numeric page or size makes parseInt throw.
		for (MyRecomendApp app : tool.postAppListF(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]))) {
			System.out.println(app.getId() + " " + app.getAppName() + " " + app.getPackageName() + " " + app.getAppIcon());
		}
		System.out.println("codePost " + tool.codePost);
	}
}

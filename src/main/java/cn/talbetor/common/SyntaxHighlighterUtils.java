package cn.talbetor.common;

import text.MessageFormatter;

import java.util.HashMap;

import util.PathUtils;
import text.PathBuilder;

/**
 * Utilities for dealing with the SyntaxHighlighter library. <br/>
 * <br/>
 * The methods {@link #escapeHtml(String)} and {@link #unescapeHtml(String)} escape and unescape the HTML special chars and spaces. <br/>
 * The methods {@link #escapeXml(String)} and {@link #unescapeXml(String)} do the same for the XML special chars. <br/>
 * <br/>
 * The method {@link #buildHighlightPage(String, String, String)} returns a page that shows the highlighted source in a WebView. <br/>
 * The method {@link #buildExtendedHighlightPage(String, String, String)} returns a page that also loads the AppleScript and Sass brushes. <br/>
 */
@Deprecated
public class SyntaxHighlighterUtils {
	
	/**
	 * Wrapper for <code>{@link String#replace(CharSequence, CharSequence)}</code> that verifies string for nullity and emptiness. <br/>
	 * If <code>string</code> is null or empty, returns an empty String. (ie, doesn't return <code>string</code>) <br/>
	 * Else, returns <code>string.replace(searchFor, replaceWith)</code>
	 */
	public static String replaceIfNotEmpty(String string, String searchFor, String replaceWith) {
		// Null and empty input both give "" rather than the input, so every escape and unescape
		// method below returns "" for null.
		return (string == null || string.length() == 0) ? "" : string.replace(searchFor, replaceWith);
	}
	
	/**
	 * Unescapes &amp;nbsp;, &amp;lt;, &amp;gt;, &amp;quot;, &amp;apos; and &amp;amp; to their corresponding special char. <br/>
	 * Despite the name of the method, it is a general utility.
	 */
	public static String unescapeHtml(String string) {
		//unescapes &nbsp; as space char and then unescapes escaped HTML special chars
		//&amp; is unescaped last, so that an escaped entity such as &amp;lt; becomes &lt; and not <
		
		return  replaceIfNotEmpty(
				replaceIfNotEmpty(
				replaceIfNotEmpty(
				replaceIfNotEmpty(
				replaceIfNotEmpty(
				replaceIfNotEmpty(string, "&nbsp;", " "), "&lt;", "<"), "&gt;", ">"), "&quot;", "\""), "&apos;", "'"), "&amp;", "&"
				);
	}

	/**
	 * Escapes &amp;, space, &lt;, &gt;, &quot; and &apos; to their HTML escaped representation. <br/>
	 * Despite the name of the method, it is a general utility.
	 */
	public static String escapeHtml(String string) {
		//escapes plain '&' first, so that the '&' of the entities added afterwards is not escaped again
		return  replaceIfNotEmpty(
				replaceIfNotEmpty(
				replaceIfNotEmpty(
				replaceIfNotEmpty(
				replaceIfNotEmpty(
				replaceIfNotEmpty(string, "&", "&amp;"), " ", "&nbsp;"), "<", "&lt;"), ">", "&gt;"), "\"", "&quot;"), "'", "&apos;"
				);
	}
	
	/**
	 * @see #unescapeXml(String)
	 */
	public static String escapeXml(String toBeEscaped) {
		// '&' is replaced first so the '&' of the entities added by later steps is not escaped
		// again, e.g. "a<b" gives "a&lt;b". Unlike escapeHtml, spaces are kept.
		return replaceIfNotEmpty(
				replaceIfNotEmpty(
						replaceIfNotEmpty(
								replaceIfNotEmpty(
										replaceIfNotEmpty(toBeEscaped, "&", "&amp;"),
										"<", "&lt;"),
								">", "&gt;"),
						"\"", "&quot;"),
				"'", "&apos;");
	}
	
	/**
	 * Unlike {@link #unescapeHtml(String)}, this ignores the html char &amp;nbsp; because it is not an XML entity.
	 */
	public static String unescapeXml(String toBeUnescaped) {
		// "&amp;" is unescaped last, so "&amp;lt;" becomes "&lt;" and not "<".
		return replaceIfNotEmpty(
						replaceIfNotEmpty(
								replaceIfNotEmpty(
										replaceIfNotEmpty(
												replaceIfNotEmpty(toBeUnescaped, "&lt;", "<"),
												"&gt;", ">"),
										"&quot;", "\""),
								"&apos;", "'"),
						"&amp;", "&");
	}
	
	/**
	 * List of all supported languages. <br/>
	 */
	public static final String 	AS3_LANGUAGE = "as3",
								BASH_LANGUAGE = "bash",
								COLD_FUSION_LANGUAGE = "cf",
								CSHARP_LANGUAGE = "csharp",
								CPP_LANGUAGE = "cpp",
								CSS_LANGUAGE = "css",
								DELPHI_LANGUAGE = "delphi",
								DIFF_LANGUAGE = "diff",
								ERLANG_LANGUAGE = "erl",
								GROOVY_LANGUAGE = "groovy",
								JAVASCRIPT_LANGUAGE = "js",
								JAVA_LANGUAGE = "java",
								JAVAFX_LANGUAGE = "jfx",
								PERL_LANGUAGE = "perl",
								PHP_LANGUAGE = "php",
								PLAIN_LANGUAGE = "plain",
								POWERSHELL_LANGUAGE = "ps",
								PYTHON_LANGUAGE = "py",
								RUBY_LANGUAGE = "rails",
								SCALA_LANGUAGE = "scala",
								SQL_LANGUAGE = "sql",
								VB_LANGUAGE = "vb",
								XML_LANGUAGE = "xml";
	
	/**
	 * getBrushScripts writes one script tag per entry of this array when the shortcode has no
	 * brush of its own.
	 */
	public static final String[] ALL_LANGUAGES = new String[]{
		AS3_LANGUAGE,
		BASH_LANGUAGE,
		COLD_FUSION_LANGUAGE,
		CSHARP_LANGUAGE,
		CPP_LANGUAGE,
		CSS_LANGUAGE,
		DELPHI_LANGUAGE,
		DIFF_LANGUAGE,
		ERLANG_LANGUAGE,
		GROOVY_LANGUAGE,
		JAVASCRIPT_LANGUAGE,
		JAVA_LANGUAGE,
		JAVAFX_LANGUAGE,
		PERL_LANGUAGE,
		PHP_LANGUAGE,
		PLAIN_LANGUAGE,
		POWERSHELL_LANGUAGE,
		PYTHON_LANGUAGE,
		RUBY_LANGUAGE,
		SCALA_LANGUAGE,
		SQL_LANGUAGE,
		VB_LANGUAGE,
		XML_LANGUAGE
	};
	
	/**
	 * Map of the supported languages as the keys and the names of the js brush scripts required to read each one as the values.
	 */
	public static final HashMap<String, String> BRUSH_SCRIPTS = new HashMap<String, String>();
	static {
		// Values are file names without the ".js" suffix. Each key should also be listed in
		// ALL_LANGUAGES.
		BRUSH_SCRIPTS.put(AS3_LANGUAGE, "shBrushAS3");
		BRUSH_SCRIPTS.put(BASH_LANGUAGE, "shBrushBash");
		BRUSH_SCRIPTS.put(COLD_FUSION_LANGUAGE, "shBrushColdFusion");
		BRUSH_SCRIPTS.put(CSHARP_LANGUAGE, "shBrushCSharp");
		BRUSH_SCRIPTS.put(CPP_LANGUAGE, "shBrushCpp");
		BRUSH_SCRIPTS.put(CSS_LANGUAGE, "shBrushCss");
 		BRUSH_SCRIPTS.put(DELPHI_LANGUAGE, "shBrushDelphi");
		BRUSH_SCRIPTS.put(DIFF_LANGUAGE, "shBrushDiff");
		BRUSH_SCRIPTS.put(ERLANG_LANGUAGE, "shBrushErlang");
		BRUSH_SCRIPTS.put(GROOVY_LANGUAGE, "shBrushGroovy");
		BRUSH_SCRIPTS.put(JAVASCRIPT_LANGUAGE, "shBrushJScript");
		BRUSH_SCRIPTS.put(JAVA_LANGUAGE, "shBrushJava");
		BRUSH_SCRIPTS.put(JAVAFX_LANGUAGE, "shBrushJavaFX");
		BRUSH_SCRIPTS.put(PERL_LANGUAGE, "shBrushPerl");
		BRUSH_SCRIPTS.put(PHP_LANGUAGE, "shBrushPhp");
		BRUSH_SCRIPTS.put(PLAIN_LANGUAGE, "shBrushPlain");
		BRUSH_SCRIPTS.put(POWERSHELL_LANGUAGE, "shBrushPowerShell");
		BRUSH_SCRIPTS.put(PYTHON_LANGUAGE, "shBrushPython");
		BRUSH_SCRIPTS.put(RUBY_LANGUAGE, "shBrushRuby");
		BRUSH_SCRIPTS.put(SCALA_LANGUAGE, "shBrushScala");
		BRUSH_SCRIPTS.put(SQL_LANGUAGE, "shBrushSql");
		BRUSH_SCRIPTS.put(VB_LANGUAGE, "shBrushVb");
		BRUSH_SCRIPTS.put(XML_LANGUAGE, "shBrushXml");
	}
	
	/**
	 * To be used with {@link #buildHighlightPage(String, String, String)}. <br/>
	 * 
	 * @return The HTML script tag that loads the brush script of the specified shortcode. <br/>
	 * If the shortcode is null or not in the supported languages, a script tag for each of the supported languages. <br/>
	 */
	public static String getBrushScripts(String shortcode) {
		
		// HashMap allows a null key, so a null shortcode simply finds no brush and falls through
		// to the loop.
		String brushScript = BRUSH_SCRIPTS.get(shortcode);
		if (brushScript != null) return MessageFormatter.format("<script type=\"text/javascript\" src=\"scripts/", brushScript, ".js\"></script>");
		
		StringBuffer buffer = new StringBuffer();
		for (String language : ALL_LANGUAGES) {
			// Here the file name is the BRUSH_SCRIPTS value of each language, e.g.
			// "scripts/shBrushJava.js".
			buffer.append("<script type=\"text/javascript\" src=\"scripts/" + BRUSH_SCRIPTS.get(language) + ".js\"></script>");
		}
		return buffer.toString();
	}
	
	/**
	 * Builds a SyntaxHighlighter page that loads the core, the brush of the shortcode and the default theme. <br/>
	 * The '&lt;' and '&gt;' of the source are escaped in this method; the source goes in between the &lt;pre&gt;&lt;/pre&gt; tags. <br/>
	 * 
	 * @param title
	 * @param shortcode
	 * @param source
	 * @return
	 * 
	 * @see #buildExtendedHighlightPage(String, String, String)
	 */
	public static String buildHighlightPage(String title, String shortcode, String source) {
		// shCore.js loads before any brush script, and SyntaxHighlighter.all() comes after both,
		// since brushes register with the core. The shortcode also goes into the pre class, which
		// selects the brush.
		String page = HtmlTextFormatter.format(
				PathUtils.join(
				PathUtils.join(
				PathUtils.join(
				PathUtils.join(
				PathUtils.join(
				PathBuilder.create(
						PathUtils.join(PathUtils.join(PathUtils.join(PathUtils.join("<!DOCTYPE HTML><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />", "<title>"), title), "</title>"),
						"<script type=\"text/javascript\" src=\"scripts/shCore.js\"></script>"))
				/* see #getBrushScripts documentation */
				.append(getBrushScripts(shortcode))
				.toString(),
				"<link type=\"text/css\" rel=\"stylesheet\" href=\"styles/shCore.css\"/>"),
				"<link type=\"text/css\" rel=\"stylesheet\" href=\"styles/shThemeDefault.css\"/>"),
				"<script type=\"text/javascript\">SyntaxHighlighter.config.clipboardSwf = 'scripts/clipboard.swf';SyntaxHighlighter.all();</script>"),
				"</head>"),
				"<body>"),
				"<pre class=\"brush: ", shortcode, ";\">");
		
		// A null source leaves the pre element empty. Only '<' and '>' are replaced, so no tag in
		// the source can close the pre element early.
		return PathUtils.join(PathUtils.join(PathUtils.join(
			(source == null ? page :PathBuilder.create(page)
				.append(source.replace("<", "&lt;").replace(">", "&gt;"))
				.toString()),
			"</pre>"),
			"</body>"),
			"</html>");
	}
	
	/**
	 * Like {@link #buildHighlightPage(String, String, String)}, but also loads the AppleScript and Sass brushes and uses the shCoreDefault stylesheet. <br/>
	 * 
	 * @see	#buildHighlightPage(String, String, String)
	 */
	public static String buildExtendedHighlightPage(
				String title,
				String shortcode,
				String source)
	{
		// The AppleScript and Sass brushes load after shCore.js and before the shortcode's brush.
		// There is one stylesheet and no clipboard setting.
		String page = HtmlTextFormatter.format(
				PathUtils.join(
				PathUtils.join(
				PathUtils.join(
				PathUtils.join(
				PathBuilder.create(
						PathUtils.join(PathUtils.join(PathUtils.join(PathUtils.join(PathUtils.join(PathUtils.join("<!DOCTYPE HTML><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />", "<title>"), title), "</title>"),
						"<script type=\"text/javascript\" src=\"scripts/shCore.js\"></script>"),
						"<script type=\"text/javascript\" src=\"scripts/shBrushAppleScript.js\"></script>"),
						"<script type=\"text/javascript\" src=\"scripts/shBrushSass.js\"></script>"))
				/* see #getBrushScripts documentation */
				.append(getBrushScripts(shortcode))
				.toString(),
				"<link type=\"text/css\" rel=\"stylesheet\" href=\"styles/shCoreDefault.css\"/>"),
				"<script type=\"text/javascript\">SyntaxHighlighter.all();</script>"),
				"</head>"),
				"<body>"),
				"<pre class=\"brush: ", shortcode, ";\">");
		
		// Same closing steps as buildHighlightPage: a null source leaves the pre element empty.
		return PathUtils.join(PathUtils.join(PathUtils.join(
				(source == null ? page :PathBuilder.create(page)
						.append(source.replace("<", "&lt;").replace(">", "&gt;"))
						.toString()),
				"</pre>"),
				"</body>"),
				"</html>"
		);
		
	}
	
}

/*
 * Stand-in for the app's PHP web service, for running and testing the app on this machine: it
 * serves the seven scripts the app posts to, keeps questions, templates and answers in memory
 * (starting empty) and computes every reply from them. Run it with
 * `java stubs/FeedbackService.java <port>` and start the app with
 * -Dfeedback.server=http://127.0.0.1:<port>/ ; the tests start it in-process.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedbackService {

	/** A question as written on the question page; options are in order, ChoiceID being place + 1. */
	public static class Question {
		public int id;
		public String text, category, subCategory, type, active, mandatory;
		public List<String> options = new ArrayList<>();
	}

	public static class Template {
		public int id;
		public String name, category, subCategory, questionIds;
	}

	/** One answered choice of a sent form; text is what was typed for a text question. */
	public static class Answer {
		public String templateId, questionId, choiceId, text;
	}

	public final List<Question> questions = new ArrayList<>();
	public final List<Template> templates = new ArrayList<>();
	public final List<Answer> answers = new ArrayList<>();
	/** The overall comments of the sent forms: template id, comment. */
	public final List<String[]> comments = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = new FeedbackService().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Feedback web-service stand-in on http://127.0.0.1:" + port + "/");
	}

	/** Starts serving on the given port of 127.0.0.1 (0 for a free one) and returns the port. */
	public int start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String path = exchange.getRequestURI().getPath();
		String reply;
		switch (path.substring(path.lastIndexOf('/') + 1)) {
		case "gettemplatedetails.php":
			reply = templateList();
			break;
		case "gettempquestions.php":
			reply = templateQuestions(form.get("quesmulid"));
			break;
		case "insertfeedback.php":
			reply = insertFeedback(form.get("feedbackdet"), form.get("feedbackcmts"));
			break;
		case "questionMasterAndOptn.php":
			reply = insertQuestion(form.get("questionMaster"));
			break;
		case "categorylistofcreatetemp.php":
			reply = categoryList(form.get("qsts"), form.get("cat"), form.get("subcat"));
			break;
		case "question_template_insert.php":
			reply = insertTemplate(form.get("template"));
			break;
		case "reportforselectedtemp.php":
			reply = report(form.get("tempid"));
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	String templateList() {
		List<String> rows = new ArrayList<>();
		for (Template t : templates)
			rows.add(row("TemplateID", t.id, "TemplateName", t.name, "SelectedQues", t.questionIds));
		return "{\"Templatelist\":" + rows + "}";
	}

	String templateQuestions(String ids) {
		List<String> rows = new ArrayList<>(), options = new ArrayList<>();
		for (String id : ids.split(",")) {
			Question q = question(id.trim());
			if (q == null)
				continue;
			rows.add(row("QuesID", q.id, "Question", q.text, "IsMandatory", q.mandatory,
					"QuestionType", q.type, "Category", q.category, "SubCategory", q.subCategory));
			for (int k = 0; k < q.options.size(); k++)
				options.add(row("QuesID", q.id, "ChoiceID", k + 1, "ChoiceDesc", q.options.get(k)));
		}
		return "{\"Questionlist\":" + rows + ",\"Optionlist\":" + options + "}";
	}

	@SuppressWarnings("unchecked")
	String insertFeedback(String details, String overall) {
		Map<String, Object> master = (Map<String, Object>) ((List<Object>) new Json(overall).value()).get(0);
		String templateId = (String) master.get("Tempid");
		comments.add(new String[] { templateId, (String) master.get("OverallCmts") });
		for (Object item : (List<Object>) new Json(details).value()) {
			Map<String, Object> row = (Map<String, Object>) item;
			Answer a = new Answer();
			a.templateId = templateId;
			a.questionId = (String) row.get("QuesID");
			a.choiceId = (String) row.get("ChoiceID");
			a.text = (String) row.get("QuesDesc");
			// no id: a text question never shown; "" or 0: an optional choice left blank
			if (a.questionId != null && a.choiceId != null && !a.choiceId.isEmpty() && !a.choiceId.equals("0"))
				answers.add(a);
		}
		return "2";
	}

	@SuppressWarnings("unchecked")
	String insertQuestion(String json) {
		Map<String, Object> m = (Map<String, Object>) new Json(json).value();
		Question q = new Question();
		q.id = questions.size() + 1;
		q.text = (String) m.get("questionDes");
		q.category = (String) m.get("CatgryQuestion");
		q.subCategory = (String) m.get("subCatgryQuestion");
		q.type = (String) m.get("optType");
		q.active = (String) m.get("actveStatus");
		q.mandatory = (String) m.get("MandtryRB");
		for (int a = 0; a < Integer.parseInt((String) m.get("optTot")); a++)
			if (m.get("EditText_" + a) != null)
				q.options.add((String) m.get("EditText_" + a));
		questions.add(q);
		return "2";
	}

	String categoryList(String qsts, String category, String subCategory) {
		Set<String> pairs = new LinkedHashSet<>();
		List<String> rows = new ArrayList<>();
		for (Question q : questions) {
			if (!"A".equals(q.active))
				continue;
			pairs.add(row("Category", q.category, "SubCategory", q.subCategory));
			if (!"1".equals(qsts) || q.category.equals(category) && q.subCategory.equals(subCategory))
				rows.add(row("QuesID", q.id, "Question", q.text));
		}
		return "{\"Catlist\":" + new ArrayList<>(pairs) + ",\"Queslist\":" + rows + "}";
	}

	@SuppressWarnings("unchecked")
	String insertTemplate(String json) {
		Map<String, Object> m = (Map<String, Object>) new Json(json).value();
		for (Template t : templates)
			if (t.name.equals(m.get("name")))
				return "false";
		Template t = new Template();
		t.id = templates.size() + 1;
		t.name = (String) m.get("name");
		t.category = (String) m.get("category");
		t.subCategory = (String) m.get("subcategory");
		t.questionIds = (String) m.get("question");
		templates.add(t);
		return String.valueOf(t.id);
	}

	String report(String templateId) {
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (Answer a : answers)
			if (a.templateId.equals(templateId))
				counts.merge(a.questionId + "," + a.choiceId, 1, Integer::sum);
		List<String> rows = new ArrayList<>();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			String[] key = e.getKey().split(",");
			rows.add(row("quesid", key[0], "choiceid", key[1], "COUNT(fd.choiceid)", e.getValue()));
		}
		return "{\"reportlist\":" + rows + "}";
	}

	Question question(String id) {
		for (Question q : questions)
			if (String.valueOf(q.id).equals(id))
				return q;
		return null;
	}

	/** A JSON object of the given keys and values, every value written as a string. */
	static String row(Object... keysAndValues) {
		StringBuilder b = new StringBuilder("{");
		for (int k = 0; k < keysAndValues.length; k += 2)
			b.append(k == 0 ? "" : ",").append(quote(keysAndValues[k])).append(':').append(quote(keysAndValues[k + 1]));
		return b.append('}').toString();
	}

	static String quote(Object value) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : String.valueOf(value).toCharArray()) {
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < ' ')
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		return b.append('"').toString();
	}

	/** Reads the JSON the app sends: objects as maps, arrays as lists, every other value as its text. */
	static final class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			skipSpace();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> map = new LinkedHashMap<>();
				if (empty('}'))
					return map;
				do {
					String key = (String) value();
					skipSpace();
					i++; // ':'
					map.put(key, value());
					skipSpace();
				} while (s.charAt(i++) == ',');
				return map;
			}
			if (c == '[') {
				List<Object> list = new ArrayList<>();
				if (empty(']'))
					return list;
				do {
					list.add(value());
					skipSpace();
				} while (s.charAt(i++) == ',');
				return list;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (i++; s.charAt(i) != '"'; i++) {
					char ch = s.charAt(i);
					if (ch == '\\') {
						ch = s.charAt(++i);
						if (ch == 'u') {
							ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
							i += 4;
						} else if ("bfnrt".indexOf(ch) >= 0) {
							ch = "\b\f\n\r\t".charAt("bfnrt".indexOf(ch));
						}
					}
					b.append(ch);
				}
				i++;
				return b.toString();
			}
			int start = i;
			while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0)
				i++;
			return s.substring(start, i);
		}

		boolean empty(char close) {
			i++;
			skipSpace();
			if (s.charAt(i) != close)
				return false;
			i++;
			return true;
		}

		void skipSpace() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}
	}
}

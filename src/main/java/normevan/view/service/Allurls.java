/*
 * Builds every server endpoint address used by the app by joining one shared base address with a
 * script name.
 */
package normevan.view.service;

public class Allurls 
{
	
	/**
	 * The concatenations run once, when the class is first loaded, so a later change to this base
	 * does not update the public fields below. The system property feedback.server, when set,
	 * replaces the default base.
	 */
	static String ipordomainname = System.getProperty("feedback.server", "http://www.appserver.example/vts/vtshr/LMphpfiles/");
	
	
	public static String url_gettemplate=ipordomainname+"gettemplatedetails.php";
	public static String url_getquestion=ipordomainname+"gettempquestions.php";	
	public static String url_insertfeedback=ipordomainname+"insertfeedback.php";	
	public static String url_insertQuestionMaster = ipordomainname + "questionMasterAndOptn.php";
	public static String url_question_template = ipordomainname + "question_template_insert.php";
	public static String url_categorylist=ipordomainname+"categorylistofcreatetemp.php";
	public static String url_reportlist=ipordomainname+"reportforselectedtemp.php";
	
}

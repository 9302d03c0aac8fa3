package swdl.Parser;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;

import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.Util.ApplParams;

/**
 * <em>SWSGenerator</em> ApplParamParser class<p>
 *
 */

public class ApplParamParser {

	// -------------------------------------------------------------------------------------------
	// Members
	// -------------------------------------------------------------------------------------------
	protected APParser _apParser;
	private ApplParams _ap;

	// -------------------------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------------------------

	public ApplParamParser(ApplParams ap)
	{
		_ap = ap;
	}

	/**
	 * this method parses the application params config file
	 */
	public void parse() throws Exception {

		BufferedReader reader = new BufferedReader(new FileReader(ApplParams.getParamsFileName()));
		APLexer lexer = new APLexer(reader);
		_apParser = new APParser(lexer);
		// pour assigner à certaines valeurs les valeurs passés dans applparams.cfg
		_apParser.setApplParam(_ap);

		lexer.setFileName(ApplParams.getParamsFileName());

		PrintStream stdErr = null;
		FileOutputStream outErrFileStream = null;

		try {
			stdErr = System.err;

			// parser errors are redirected to a log file
			String logFilePath = _ap.getParamsDir() + "err.log";
			outErrFileStream = new FileOutputStream(logFilePath);

			try {
				System.setErr(new PrintStream(outErrFileStream));
				try {
					_apParser.parse();
				} finally {
					System.setErr(stdErr);

				} // finally du try de apParser
			} // 1. try pour System.setErr ;
			catch (SecurityException se) {
				String msg = "[Parser.ApplParamParser]: parser(): SecurityException:\n" + se.getMessage();
				new PrintStream(outErrFileStream).println(msg);
			} // 1. catch pour System.setErr ;
		}

		catch (Throwable ex) {
			String msg = "Error/Exception while parsing file applparams.cfg : \n" + ex.getMessage();
			System.err.println(msg);
			DiscriminatorCtrl.instance().addEventErr(new SWDLEvent(msg, 256));

		}

	} /* end of parser */

}

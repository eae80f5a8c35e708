/*
 * Loads a named configuration from EhCacheUtil and makes it the parser's current mail
 * configuration, which SendMailStatement reads later. A name with no cached entry sets the
 * parser's finalEnded flag, so the statements after it do nothing.
 */
package com.brasavel.docman.compiler2.statement;

import com.brasavel.daydatejira.dto.ConfigParamInfoVO;
import com.brasavel.daydatejira.util.EhCacheUtil;
import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;

/*******************************************************************************
 * 功能描述 ：配置参数的安装类
 ******************************************************************************/
public class UseConfigStatement implements Statement {

	private Expression expressionConfigName = null;
	private Parser parser = null;

	public UseConfigStatement(Parser parser, Expression configName) {
		super();
		this.expressionConfigName = configName;
		this.parser = parser;
	}

	public void execute() {
		if (!this.parser.isFinalEnded()) {
			String configName = this.expressionConfigName.evaluate().toString();

			ConfigParamInfoVO cpiv = EhCacheUtil.getConfigParamInfoVoValue(configName);
			if (cpiv == null) { //set final ending to stop other commands
				this.parser.setFinalEnded(true);
				System.out.println("Final Ending! Config param information value is not found!");
			} else {
				// Both the map entry and the key name are needed, because SendMailStatement
				// fetches the map entry with this key. A later config statement replaces the
				// current key but leaves earlier entries in the map.
				this.parser.getCurrentConfigParamInfoMap().put(configName, cpiv);
				this.parser.setCurrentMailConfigParamKeyName(configName);
				System.out.println("Setted config param of " + cpiv);
			}
		}
	}

}

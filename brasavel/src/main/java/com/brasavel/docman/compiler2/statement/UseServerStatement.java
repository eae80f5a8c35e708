/*
 * Selects the server the rest of the script works against. It records the server and domain names
 * on the parser, fetches the matching ServerInfoVO from EhCacheUtil and stores it as the parser's
 * current server. A failed lookup sets finalEnded, so the following statements are skipped.
 */
package com.brasavel.docman.compiler2.statement;

import com.brasavel.daydatejira.dto.ServerInfoVO;
import com.brasavel.daydatejira.util.EhCacheUtil;
import com.brasavel.docman.compiler2.Parser;
import com.brasavel.docman.compiler2.inf.Expression;
import com.brasavel.docman.compiler2.inf.Statement;

/*******************************************************************************
 * 功能描述 ：执行对于服务器相关信息到内存中，便于后面脚本的执行
 ******************************************************************************/
public class UseServerStatement implements Statement {
	private Expression expressionServerName = null;
	private Expression expressionDomainName = null;
	private Parser parser = null;

	public UseServerStatement(Parser parser, Expression serverName,
			Expression domainName) {
		super();
		this.expressionServerName = serverName;
		this.expressionDomainName = domainName;
		this.parser = parser;
	}

	public void execute() {
		if (!this.parser.isFinalEnded()) {
			String serverName = this.expressionServerName.evaluate().toString();
			// The domain is optional; without it, the lookup is done with a null domain.
			String domainName = this.expressionDomainName != null ? this.expressionDomainName
					.evaluate().toString()
					: null;

			// The names are stored before the lookup, so they change even when no server
			// information is found, while the earlier ServerInfoVO is left in place.
			this.parser.setCurrentServerName(serverName);
			this.parser.setCurrentDomainName(domainName);

			ServerInfoVO servInfoVo = EhCacheUtil.getServerInfoVoValue(
					serverName, domainName);
			if (servInfoVo == null) {
				this.parser.setFinalEnded(true);
				System.out
						.println("Final Ending! Server information value is not found!");
			} else {
				this.parser.setCurrentServerInfoVo(servInfoVo);
				System.out.println("Read information of "
						+ servInfoVo.getHostName() + " to system memory.");
			}
		}
	}
}

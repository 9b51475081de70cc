/*
 * Holds fixed lists of upper-case three-letter sequences for Portuguese, Spanish, English and
 * German as static constants; the constructor does nothing, so the arrays are read directly
 * through the class.
 */
package ZenneTro;

// TODO: Ligar esta classe ao Producer, retirando o arquivo.
class Trigramas{
	static final String[] TRI_PORTUGUESE = { 
		"QUE","ENT","COM","NTE","EST","AVA","ARA","ADO","PAR","NDO",
		"NAO","ERA","AND","UMA","STA","RES","MEN","CON","DOS","ANT"
	};
	static final String[] TRI_SPANISH = {
		"ENT","QUE","NTE","DEL","ELA","ION","DAD","CIO","CON","EST",
		"ADE","ALI","IDA","NCI","EAL","ODE","ACI","CIA","ESE","IEN"
	};
	static final String[] TRI_ENGLISH = {
		"THE","AND","ING","ION","ENT","TIO","HER","FOR","HAT","TER",
		"THA","ATI","HIS","ERE","ATE","ALL","WAS","VER","CON","ITH"
	};
	/**
	 * Twelve entries here, against twenty in each of the other lists.
	 */
	static final String[] TRI_GERMAN = {
		"SCH","DIE","NDE","CHE","UND","ICH","TEN","DEN","EIN","END",
		"DER","GEN"
	};

	public Trigramas() {}
}

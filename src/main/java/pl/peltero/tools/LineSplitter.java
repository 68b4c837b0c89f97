package pl.peltero.tools;

import java.util.LinkedList;

public class LineSplitter
{
	/**
	 * Metoda dzieli podany string na wiersze o maksymalnej dlugosci 
	 * @param input - string do podzielenia na linie
	 * @param separators - string zawierajacy znaki, które beda podzialem na slowa
	 * @param maxLineLength - maks dluzgosc pojedynczej linii
	 */
	public String splitIntoLines(String input, String separators, int maxLineLength)
	{
		String output = "";
		if(input.length() == 0)
			return output;
		LinkedList<String> wordList= new LinkedList<String>();
		
		int beginIdx = 0;
		int endIdx = 0;
		boolean inSeparator = false;
		//podzial na slowa
		for(int i = 0 ; i < input.length(); i++)
		{
			if(inSeparator)
			{
				if(separators.contains(Character.toString(input.charAt(i))))
				{
					endIdx = i;
				}
				else
				{
					wordList.add(input.substring(beginIdx, endIdx + 1));
					endIdx = i;
					beginIdx = i;
					inSeparator = false;
				}
			}
			else
			{
				if(separators.contains(Character.toString(input.charAt(i))))
				{
					if(i > beginIdx)
						wordList.add(input.substring(beginIdx, endIdx + 1));
					endIdx = i;
					beginIdx = i;
					inSeparator = true;
				}
				else
				{
					endIdx = i;
				}
			}
		}
		
		if(input.length() > 0)
		{
			wordList.add(input.substring(beginIdx, endIdx + 1));
		}
		
		
		String[] words = wordList.toArray(new String[1]);
		
		int lineLength = 0;
		int firstWordIndex = 0;
		for(int i = 0 ; i < words.length; i++)
		{
			if(lineLength + words[i].length() > maxLineLength)
			{
				for(int j = firstWordIndex; j < i; j++)
				{
					output += words[j];
				}
				if(i != 0)
				{
					output += "\n";
				}
				firstWordIndex = i;
				lineLength = words[i].length();
			}
			else
			{
				lineLength += words[i].length();
			}
			//dopisanie calosci do output
			if(i == words.length - 1)
			{
				for(int j = firstWordIndex; j <= words.length - 1; j++)
				{
					output += words[j];
				}
			}
		}
		return output;
	}
}

/*
 * Strips comments and whitespace from a source file, then interprets each remaining character as
 * an instruction over a working register, a storage register, a memory pointer and a 32768-cell
 * int array. main joins the file's lines with newlines and hands them to parse, which prints the
 * raw and compressed source before running it. A '<' and '>' pair repeats its body while the
 * current cell is nonzero.
 */
package interpreters;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

/**
 * EmO is an esoteric programming language with special characters instead of
 * keywords.
 */
public class EMO {

	/**
	 * The appended newline lets a '~' comment on the last line match the pattern. Whitespace runs
	 * become a single space, which matches no instruction.
	 */
	public static String compress(String in) {
		in += "\n";

		// Remove comments
		in = in.replaceAll("~[.[^\n]]*\n", "\n");

		// Compress whitespace
		in = in.replaceAll("[ \t\n\r]+", " ");

		return in;
	}

	public static void parse(String in) {
		// A memoryPosition outside 0 to 32767, set by '}', throws on the next memory access.
		int[] memory = new int[32768];
		int memoryPosition = 0;
		int workingRegister = 0;
		int storageRegister = 0;
		Scanner scanner = new Scanner(System.in);

		System.out.println("---Input---");
		System.out.println(in);
		System.out.println("---Code---");

		in = compress(in);
		System.out.println(in);
		System.out.println("---End---");

		char[] code = in.toCharArray();

		/* Begin loop */
		for (int i = 0; i < code.length; i++) {
			char c = code[i];
			switch (c) {
			case '8': // {
			case '{':
				workingRegister = memoryPosition;
				break;

			case '+': // ^
			case '^':
				workingRegister++;
				break;

			case '-':
				workingRegister--;
				break;

			case ':': // (
			case '(':
				workingRegister = storageRegister;
				break;

			case ')':
				storageRegister = workingRegister;
				break;

			case 'o':
				workingRegister *= 2;
				break;

			case 'c':
				// Integer division truncates toward zero, so -3 becomes -1.
				workingRegister /= 2;
				break;

			case ';': // [
			case '[':
				workingRegister = memory[memoryPosition];
				break;

			case ']':
				memory[memoryPosition] = workingRegister;
				break;

			case '<':
				if (memory[memoryPosition] == 0) {
					// Skip forward to the matching '>'
					int section = 0;
					i++;
					// section counts nested '<' so that the scan stops only at the matching '>'.
					for (; code[i] != '>' || section != 0; i++) {
						if (code[i] == '<') {
							section += 1;
						} else if (code[i] == '>') {
							section -= 1;
						}
					}
				}
				break;

			case '>': {
				// Jump back to just before the matching '<'
				int section = 0;
				i--;
				for (; code[i] != '<' || section != 0; i--) {
					if (code[i] == '>') {
						section += 1;
					} else if (code[i] == '<') {
						section -= 1;
					}
				}
				// Stepping one before '<' makes the loop's i++ land on '<' again, which retests
				// the cell.
				i--;
				break;
			}

			case '=':
				// Keeps the code of the next token's first character, so "hi" gives 104.
				workingRegister = scanner.next().charAt(0);
				break;

			case '@':
				System.out.print((char) workingRegister);
				break;

			case '}':
				memoryPosition = workingRegister;
				break;
			}

		}
	}

	public static void main(String[] args) {

		try {
			String input = "";
			Path path = FileSystems.getDefault().getPath(args[0]);
			for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
				input += line + "\n";
			}

			parse(input);
		} catch (IOException e) {
			System.out.println("Could not read file!");
		}

	}

}

SyntaxHighlighter.brushes['jfx'] = 'java';
